/*
 * Routes article view-model events to the fragment: ordinal 0 cancels the fragment's job, ordinal
 * 2 also triggers back navigation first, and every other ordinal is ignored.
 */
package app.article.ui

import com.zoho.livechat.android.modules.knowledgebase.ui.viewmodels.ArticleViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class ArticleEventCollector internal constructor(private val fragment: ArticleFragment) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        // The unchecked cast throws if anything other than an ArticleViewModel.Event reaches this
        // collector.
        when ((value as ArticleViewModel.Event).ordinal) {
            0 -> fragment.job?.cancel()
            2 -> {
                fragment.salesIqActivity()?.onBackPressed()
                fragment.job?.cancel()
            }
        }
    }
}
