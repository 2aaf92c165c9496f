/*
 * Reacts to each resource list. For a non-empty topicId it launches a sync of the listed ids in
 * the view model's scope, so that job outlives this collector. It then sets articlesLoaded from
 * whether u holds a value and updates the empty state.
 */
package app.knowledgebase.ui

import androidx.lifecycle.viewModelScope
import app.knowledgebase.common.SyncResourcesCoroutine
import com.zoho.livechat.android.modules.knowledgebase.domain.entities.SalesIQResource
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class ResourcesSyncCollector(private val owner: ArticleListFragment) : FlowCollector<List<SalesIQResource.Data>> {
    override suspend fun emit(value: List<SalesIQResource.Data>) {
        // A null or empty topicId skips the sync.
        owner.topicId?.takeIf { it.isNotEmpty() }?.let { tid ->
            val model = owner.viewModel()
            val ids = value.map { it.id }
            // Replace a sync still running for an earlier list
            model.J?.cancel()
            model.J = model.viewModelScope.launch {
                SyncResourcesCoroutine(model, ids, tid).invoke()
            }
        }
        owner.articlesLoaded = owner.viewModel().u.value.value != null
        owner.updateEmptyState()
    }
}
