/*
 * Collects the flow held in y into GotDataCollector, suspending meanwhile.
 */
package app.knowledgebase.ui

class CollectGotDataCoroutine(private val owner: ArticleListFragment) {
    suspend operator fun invoke() {
        owner.viewModel().y.value.collect(GotDataCollector(owner))
    }
}
