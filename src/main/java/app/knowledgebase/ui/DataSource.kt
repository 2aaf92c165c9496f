/*
 * Lets a resource list report back to its screen without knowing it: ArticleListFragment
 * implements it, answering which model, activity and search state to use, and opening the
 * categories and articles the visitor taps.
 */
package app.knowledgebase.ui

import androidx.lifecycle.ViewModel
import com.zoho.livechat.android.modules.knowledgebase.domain.entities.SalesIQResource
import com.zoho.livechat.android.ui.activities.SalesIQActivity

/** The knowledge-base screen a resource list reports to: it opens what the visitor picks. */
interface DataSource {
    /** Whether a search query is active. */
    val isSearching: Boolean

    /** Set to skip the next debounced query once, instead of searching again. */
    var ignoreNextQuery: Boolean

    /**
     * Typed as the base ViewModel; ArticleListFragment returns its own ArticlesViewModel.
     */
    fun articlesViewModel(): ViewModel

    /** The hosting activity, or null when the screen is not in one. */
    fun salesIQActivity(): SalesIQActivity?

    /** Opens a category or resource group in place. */
    fun openResource(resource: SalesIQResource)

    /**
     * Takes a null id, which ArticleListFragment ignores.
     */
    fun openArticle(id: String?)
}
