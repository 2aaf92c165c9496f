/*
 * Flow collector that hands every emitted vote result, null included, to the article screen's
 * showVotes as it arrives.
 */
package app.article.ui

import com.zoho.livechat.android.modules.knowledgebase.domain.entities.SalesIQResource
import kotlinx.coroutines.flow.FlowCollector

/** Takes the answers to the article's votes: the counts the server now holds, or null when the vote failed. */
internal class MapsBannerViewHolder(private val fragment: ArticleFragment) : FlowCollector<SalesIQResource.Data?> {
    override suspend fun emit(value: SalesIQResource.Data?) {
        fragment.showVotes(value)
    }
}
