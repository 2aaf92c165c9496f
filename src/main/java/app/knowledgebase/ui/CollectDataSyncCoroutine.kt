/*
 * Collects the flow held in u into DataSyncCollector, suspending meanwhile.
 */
package app.knowledgebase.ui

class CollectDataSyncCoroutine(private val owner: ArticleListFragment) {
    suspend operator fun invoke() {
        owner.viewModel().u.value.collect(DataSyncCollector(owner))
    }
}
