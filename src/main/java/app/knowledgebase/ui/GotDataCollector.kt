/*
 * Applies each sync state to the list fragment's articlesSynced flag. It sets gotDataDone when no
 * data came back or articles are synced, then clears loading and refreshes the content.
 */
package app.knowledgebase.ui

import app.util.JsonUtil
import com.zoho.livechat.android.modules.knowledgebase.ui.viewmodels.ArticlesViewModel
import kotlinx.coroutines.flow.FlowCollector

class GotDataCollector(private val owner: ArticleListFragment) : FlowCollector<ArticlesViewModel.DataSync?> {
    override suspend fun emit(value: ArticlesViewModel.DataSync?) {
        owner.articlesSynced = JsonUtil.toBooleanOrFalse(value?.isSynced)
        // With a null value, only articlesSynced decides whether gotDataDone is set.
        if (value?.gotData == false || owner.articlesSynced) {
            owner.gotDataDone = true
            owner.refreshContent()
        }
        owner.updateLoading(false)
        owner.refreshContent()
    }
}
