/*
 * Suspending body that hands the fragment's lifecycle and a new ArticleFeedbackCoroutine to Q_2.j;
 * the scope argument is unused.
 */
package app.article.ui

import androidx.lifecycle.Q_2
import kotlinx.coroutines.CoroutineScope

internal class LifecycleCollectCoroutine internal constructor(private val fragment: ArticleFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        Q_2.j(fragment.lifecycle, ArticleFeedbackCoroutine(fragment))
    }
}
