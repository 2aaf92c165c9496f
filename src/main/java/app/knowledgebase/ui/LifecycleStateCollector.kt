package app.knowledgebase.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * Collection runs only while the lifecycle is at least STARTED and restarts on each re-entry.
 */
internal class LifecycleStateCollector(private val owner: ArticleListFragment) {
    suspend fun collect() {
        owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            StateFlowCollector(owner).collect()
        }
    }
}
