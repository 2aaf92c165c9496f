package app.knowledgebase.ui

/**
 * Feeds how the list's server search ended into DataSyncCollector (as an articles read) and suspends while collecting.
 */
class CollectSyncStateCoroutine(private val owner: ArticleListFragment) {
    suspend operator fun invoke() {
        owner.viewModel().n.value.collect(DataSyncCollector(owner))
    }
}
