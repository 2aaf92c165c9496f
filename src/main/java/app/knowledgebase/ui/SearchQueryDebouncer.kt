/*
 * Applies one search query after a 500 ms pause. The trimmed text either starts a local or server
 * search and the jobs that observe it, or, when empty, clears the results and stops those jobs.
 * The owner's observerJob, articlesJob and syncStateJob are each started only when no active one
 * exists, so repeated queries reuse collectors that are already running. When ignoreNextQuery is
 * set, the run skips all of this and may reset the flag instead.
 */
package app.knowledgebase.ui

import androidx.lifecycle.lifecycleScope
import com.zoho.livechat.android.modules.knowledgebase.ui.viewmodels.ArticlesViewModel
import com.zoho.livechat.android.modules.knowledgebase.ui.viewmodels.j_2
import app.coroutines.AppDispatchers
import extensions.orZero
import com.zoho.livechat.android.modules.knowledgebase.domain.entities.SalesIQResource
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class SearchQueryDebouncer(private val query: String?, private val owner: ArticleListFragment) {
    suspend fun run() {
        // Let typing settle before searching
        delay(500)
        val isValid = query?.trim()?.isEmpty()
        val length = query?.trim()?.length
        // Non-blank queries shorter than the minimum length are ignored
        if (isValid != false || length.orZero() >= owner.minSearchLength) {
            val queryStr = query?.trim()
            if (!owner.ignoreNextQuery) {
                owner.searchQuery = queryStr
                val adapter = owner.resourcesAdapter
                val isEmpty = queryStr == null || queryStr.isEmpty()
                // The adapter refreshes only when the query's emptiness flips, not on every
                // keystroke.
                if (adapter.isQueryEmpty != isEmpty) {
                    adapter.isQueryEmpty = isEmpty
                    adapter.refresh(true)
                }
                if (queryStr != null && queryStr.isNotEmpty()) {
                    owner.searchJob?.cancel()
                    val model = owner.articlesViewModel()
                    val q = queryStr.toString()
                    // The server task is skipped for queries already in F. Before a new one
                    // starts, the state is set to Initiated and any previous H job is cancelled,
                    // so only one runs at a time.
                    if (q.isNotEmpty() && !model.F.contains(q)) {
                        model.v.value.value = ArticlesViewModel.a_2.Initiated
                        model.H?.cancel()
                        model.H = AppDispatchers.scope.launch {
                            j_2(model, q).invoke(this)
                        }
                    }
                    owner.articlesViewModel().b(q, owner.isLocalSearch())
                    if (owner.isLocalSearch()) {
                        val results = owner.articlesViewModel().d().value as List<*>?
                        if (results != null) {
                            // The title match ignores case, so "net" keeps an article titled
                            // "Network setup".
                            val filtered = results.filter { (it as SalesIQResource.Data).title?.contains(q, ignoreCase = true) == true }
                            owner.showResults(filtered)
                        }
                    } else {
                        owner.articlesViewModel().a(q)
                    }
                    if (owner.observerJob == null || !owner.observerJob!!.isActive) {
                        owner.observerJob?.cancel()
                        owner.observerJob = owner.lifecycleScope.launch {
                            ChildJobLauncher(this, owner).launchChildren()
                        }
                    }
                    if (owner.articlesJob == null || !owner.articlesJob!!.isActive) {
                        owner.articlesJob?.cancel()
                        owner.articlesJob = owner.lifecycleScope.launch {
                            LifecycleArticlesCoroutine(owner).invoke()
                        }
                        // The sync-state observer is considered only when the articles job is
                        // restarted, and only for server searches where g() returns true.
                        if (!owner.isLocalSearch() && owner.articlesViewModel().g()) {
                            if (owner.syncStateJob == null || !owner.syncStateJob!!.isActive) {
                                owner.syncStateJob?.cancel()
                                owner.syncStateJob = owner.lifecycleScope.launch {
                                    LifecycleSyncStateCoroutine(owner).invoke()
                                }
                            }
                        }
                    }
                } else {
                    // For an empty query the results are cleared. A local search also drops its
                    // jobs and views, and the observer job stops in both modes.
                    owner.articlesViewModel().r.value.value = null
                    if (owner.isLocalSearch()) {
                        owner.articlesViewModel().o?.clear()
                        owner.articlesJob?.cancel()
                        owner.syncStateJob?.cancel()
                        owner.resetViews(255)
                        if (owner.articlesJob != null && owner.articlesJob!!.isActive) {
                            owner.articlesJob?.cancel()
                        }
                        if (owner.syncStateJob != null && owner.syncStateJob!!.isActive) {
                            owner.syncStateJob?.cancel()
                        }
                    }
                    if (owner.observerJob != null && owner.observerJob!!.isActive) {
                        owner.observerJob?.cancel()
                    }
                }
            } else {
                // When embedded with child fragments showing, the flag is reset and the run ends.
                // When embedded without children, the flag stays set for the next query.
                if (owner.isEmbedded && owner.childFragmentManager.fragments.isNotEmpty()) {
                    owner.ignoreNextQuery = false
                    return
                }
                if (!owner.isEmbedded) {
                    owner.ignoreNextQuery = false
                }
            }
        }
    }
}
