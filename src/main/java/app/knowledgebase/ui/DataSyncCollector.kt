/*
 * Applies each sync state to the list fragment. It records synced, and marks articles loaded when
 * no data came back or syncing finished. It then clears loading and refreshes the content.
 */
package app.knowledgebase.ui

import app.util.JsonUtil
import com.zoho.livechat.android.modules.knowledgebase.ui.viewmodels.ArticlesViewModel
import kotlinx.coroutines.flow.FlowCollector

class DataSyncCollector(private val owner: ArticleListFragment) : FlowCollector<ArticlesViewModel.DataSync?> {
    override suspend fun emit(value: ArticlesViewModel.DataSync?) {
        owner.synced = JsonUtil.toBooleanOrFalse(value?.isSynced)
        if (value?.gotData == false || owner.synced) {
            owner.articlesLoaded = true
            owner.refreshContent()
        }
        owner.updateLoading(false)
        owner.refreshContent()
    }
}
