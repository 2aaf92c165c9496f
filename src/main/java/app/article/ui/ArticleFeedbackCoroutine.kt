/*
 * Suspending body that collects the flow held in the feedbackFlow state, feeding each value to a
 * MapsBannerViewHolder.
 */
package app.article.ui

import kotlinx.coroutines.CoroutineScope

internal class ArticleFeedbackCoroutine internal constructor(private val fragment: ArticleFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The flow is read once, so a later swap of feedbackFlow.value is not picked up.
        fragment.articleViewModel.feedbackFlow.value.collect(MapsBannerViewHolder(fragment))
    }
}
