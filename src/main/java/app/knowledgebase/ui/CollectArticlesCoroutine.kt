/*
 * Collects the flow held in q into ResourcesSyncCollector, suspending meanwhile.
 */
package app.knowledgebase.ui

class CollectArticlesCoroutine(private val owner: ArticleListFragment) {
    suspend operator fun invoke() {
        owner.viewModel().q.value.collect(ResourcesSyncCollector(owner))
    }
}
