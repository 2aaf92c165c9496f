/*
 * Suspending body that collects the flow currently held in eventFlow with an
 * ArticleEventCollector, suspending until it ends or is cancelled.
 */
package app.article.ui

import kotlinx.coroutines.CoroutineScope

internal class ArticleStateCollectCoroutine internal constructor(private val fragment: ArticleFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.articleViewModel.eventFlow.value.collect(ArticleEventCollector(fragment))
    }
}
