/*
 * Turns the list's loading indicator on while the state flow in E holds Initiated and off for any
 * other value. collectLatest abandons handling of a value once a newer one arrives.
 */
package app.knowledgebase.ui

import com.zoho.livechat.android.modules.knowledgebase.ui.viewmodels.ArticlesViewModel
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest

internal class StateFlowCollector(private val owner: ArticleListFragment) {
    suspend fun collect() {
        (owner.articlesViewModel().E.value as StateFlow<*>).collectLatest {
            // The list's progress shows while the server search runs.
            owner.updateLoading(it == ArticlesViewModel.a_2.Initiated)
        }
    }
}
