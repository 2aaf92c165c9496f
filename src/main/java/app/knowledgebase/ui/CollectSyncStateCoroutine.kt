package app.knowledgebase.ui

import app.knowledgebase.common.SyncStateCollector

/**
 * Feeds the sync-state flow into SyncStateCollector with kind 5 and suspends while collecting.
 */
class CollectSyncStateCoroutine(private val owner: ArticleListFragment) {
    suspend operator fun invoke() {
        owner.viewModel().n.value.collect(SyncStateCollector(owner, 5))
    }
}
