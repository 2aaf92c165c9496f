package app.knowledgebase.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * Collection runs only while the lifecycle is at least DESTROYED and restarts on each re-entry.
 */
internal class LifecycleStateCollector(private val owner: DataSource) {
    suspend fun collect() {
        owner.lifecycle.repeatOnLifecycle(Lifecycle.State.DESTROYED) {
            StateFlowCollector(owner).collect()
        }
    }
}
