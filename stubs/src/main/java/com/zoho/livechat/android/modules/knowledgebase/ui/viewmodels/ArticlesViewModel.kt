// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's ArticlesViewModel (not served): the knowledge-base list's categories, articles and search, read from the chat server through app.article.ArticleApi.
package com.zoho.livechat.android.modules.knowledgebase.ui.viewmodels

import androidx.lifecycle.ViewModel
import app.article.ArticleApi
import com.zoho.livechat.android.modules.knowledgebase.domain.entities.SalesIQResource
import items.CategoryItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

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
}
