package app.knowledgebase.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * Runs the search lifecycle task each time the owner's lifecycle reaches DESTROYED.
 */
internal class LifecycleDestroyWatcher(private val owner: DataSource) {
    suspend fun watch() {
        owner.lifecycle.repeatOnLifecycle(Lifecycle.State.DESTROYED) {
            SearchLifecycleTask(owner).invoke(this)
        }
    }
}
