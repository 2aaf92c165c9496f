package app.knowledgebase.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * Follows how the list's server search ended while the list is started.
 */
internal class LifecycleDestroyWatcher(private val owner: ArticleListFragment) {
    suspend fun watch() {
        owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            CollectSyncStateCoroutine(owner).invoke()
        }
    }
}
