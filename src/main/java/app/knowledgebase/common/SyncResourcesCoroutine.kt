/*
 * Holds the view model and a topic's current article ids for one sync pass. invoke only clears the
 * searches the view model remembered, and calling it twice just clears them twice.
 */
package app.knowledgebase.common

import com.zoho.livechat.android.modules.knowledgebase.ui.viewmodels.ArticlesViewModel

/**
 * Brings the list's search in line with the articles topic [topicId] now lists ([ids]): search
 * results kept from before may name articles it no longer has, so they are dropped and the next
 * search asks the server again.
 */
class SyncResourcesCoroutine(
    private val model: ArticlesViewModel,
    private val ids: List<String?>,
    private val topicId: String,
) {
    suspend fun invoke() {
        model.forgetSearches()
    }
}
