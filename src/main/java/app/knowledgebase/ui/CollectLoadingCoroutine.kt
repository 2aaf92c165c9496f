/*
 * Collects the flow held in A into LoadingCollector, suspending meanwhile.
 */
package app.knowledgebase.ui

class CollectLoadingCoroutine(private val owner: ArticleListFragment) {
    suspend operator fun invoke() {
        owner.viewModel().A.value.collect(LoadingCollector(owner))
    }
}
