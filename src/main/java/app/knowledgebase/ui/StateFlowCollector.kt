package app.knowledgebase.ui

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest

internal class StateFlowCollector(private val owner: DataSource) {
    /**
     * collectLatest cancels the handler for a previous state when a newer one arrives.
     */
    suspend fun collect() {
        (owner.articlesViewModel().E.value as StateFlow<*>).collectLatest {
            LatestStateHandler(owner).invoke(it)
        }
    }
}
