// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's ArticlesViewModel (not served): the knowledge-base list's categories, articles and search, read from the chat server through app.article.ArticleApi.
package com.zoho.livechat.android.modules.knowledgebase.ui.viewmodels

import androidx.lifecycle.ViewModel
import app.article.ArticleApi
import com.zoho.livechat.android.modules.knowledgebase.domain.entities.SalesIQResource
import items.CategoryItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class ArticlesViewModel : ViewModel() {
    /** How a read ended: whether the server answered, and whether it sent anything. */
    class DataSync(val isSynced: Boolean?, val gotData: Boolean?)

    /** The categories (empty while unknown). */
    val categories = MutableStateFlow<List<CategoryItem>>(emptyList())

    /** The articles of the open category, or all, or those a search found. */
    val articles = MutableStateFlow<List<SalesIQResource.Data>>(emptyList())

    /** Whether a request runs. */
    val loading = MutableStateFlow(false)

    /** The last request's failure (code and message), null after a success. */
    val error = MutableStateFlow<String?>(null)

    private val articlesSync = MutableStateFlow<DataSync?>(null)
    private val categoriesSync = MutableStateFlow<DataSync?>(null)

    /** How the last articles read ended (null before one ended). */
    val u: Lazy<StateFlow<DataSync?>> = lazy { articlesSync }

    /** How the last categories read ended (null before one ended). */
    val y: Lazy<StateFlow<DataSync?>> = lazy { categoriesSync }

    /** Whether a request runs ([loading]). */
    val A: Lazy<StateFlow<Boolean>> = lazy { loading }

    /** Reads the categories and the articles of [categoryId] (all when null). */
    fun load(categoryId: String?) {
        if (categoryId == null) {
            ArticleApi.loadCategories({
                categories.value = ArticlesParser.categories(it)
                categoriesSync.value = DataSync(true, categories.value.isNotEmpty())
            }, { code, message ->
                failed(code, message)
                categoriesSync.value = DataSync(false, false)
            })
        }
        search(categoryId, null)
    }

    /** Reads the articles of [categoryId] (all when null) that match [query] (all when null). */
    fun search(categoryId: String?, query: String?) {
        loading.value = true
        ArticleApi.loadArticles(categoryId, query, {
            articles.value = ArticlesParser.articles(it)
            error.value = null
            articlesSync.value = DataSync(true, articles.value.isNotEmpty())
            loading.value = false
        }, { code, message ->
            failed(code, message)
            articlesSync.value = DataSync(false, false)
            loading.value = false
        })
    }

    private fun failed(code: Int, message: String?) {
        error.value = "$code $message"
    }

    // The list's search (app.knowledgebase.ui.SearchQueryDebouncer), under the SDK's member names.

    /** The category the list shows (null: all); the server search looks in it. */
    var categoryId: String? = null

    /** How a server search stands. */
    enum class a_2 { Initiated, Completed, Failed }

    /** The server search's state (null before the first). */
    val v: Lazy<MutableStateFlow<a_2?>> = lazy { MutableStateFlow<a_2?>(null) }

    /** The same state, as the list's state collector reads it. */
    val E: Lazy<StateFlow<a_2?>> = lazy { v.value }

    /** The query the list shows (null: none). */
    val r: Lazy<MutableStateFlow<String?>> = lazy { MutableStateFlow<String?>(null) }

    /** Articles the server found, per query it searched. */
    private val found = HashMap<String, List<SalesIQResource.Data>>()

    /** The queries the server has searched; their articles are kept. */
    val F: Set<String> get() = found.keys

    /** The running server search ([H]) and the running resource sync ([J]). */
    var H: Job? = null
    var J: Job? = null

    private val searchSync = MutableStateFlow<DataSync?>(null)

    /** How the last server search ended (null before one ended). */
    val n: Lazy<StateFlow<DataSync?>> = lazy { searchSync }

    /** The list's articles ([articles]): the category's, or those the shown query found. */
    val q: Lazy<StateFlow<List<SalesIQResource.Data>>> = lazy { articles }

    /** A local search's results; the server searches here, so none are kept. */
    val o: MutableList<SalesIQResource.Data>? = null

    /** Makes [query] the shown query; [isLocal] is false here (the server searches). */
    fun b(query: String, isLocal: Boolean) {
        r.value.value = query
    }

    /** Shows the articles the server found for [query] before, when it searched it already. */
    fun a(query: String) {
        found[query]?.let { articles.value = it }
    }

    /** The articles a local search would filter. */
    fun d(): StateFlow<List<SalesIQResource.Data>> = articles

    /** Whether the server search's outcome is followed: always, as the server searches. */
    fun g(): Boolean = true

    /** Asks the server for the articles of [categoryId] matching [query]; they show while it is still the shown query. */
    suspend fun searchOnServer(query: String) = suspendCancellableCoroutine<Unit> { cont ->
        ArticleApi.loadArticles(categoryId, query, {
            val list = ArticlesParser.articles(it)
            found[query] = list
            if (r.value.value == query) articles.value = list
            searchSync.value = DataSync(true, list.isNotEmpty())
            v.value.value = a_2.Completed
            if (cont.isActive) cont.resume(Unit)
        }, { code, message ->
            failed(code, message)
            searchSync.value = DataSync(false, false)
            v.value.value = a_2.Failed
            if (cont.isActive) cont.resume(Unit)
        })
    }

    /** Drops the kept search results, so the next search asks the server again (the list changed). */
    fun forgetSearches() {
        found.clear()
    }
}
