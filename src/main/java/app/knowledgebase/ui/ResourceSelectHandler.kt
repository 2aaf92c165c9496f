/*
 * Routes a tapped knowledge-base resource. Categories and resource items go to openResource, and
 * sections or anything that is not SalesIQResource.Data are ignored. Any other Data opens as an
 * article, after first launching ArticleViewTask in the view model's scope if a search is active.
 */
package app.knowledgebase.ui

import androidx.lifecycle.viewModelScope
import articles.ArticleViewTask
import com.zoho.livechat.android.modules.knowledgebase.domain.entities.SalesIQResource
import items.CategoryItem
import items.ResourceItem
import model.SectionItem
import kotlinx.coroutines.launch

internal class ResourceSelectHandler(private val owner: DataSource) : (SalesIQResource) -> Unit {
    override fun invoke(resource: SalesIQResource) {
        when {
            resource is CategoryItem -> owner.openResource(resource)
            resource is ResourceItem -> owner.openResource(resource)
            resource is SectionItem || resource !is SalesIQResource.Data -> {}
            else -> {
                resource as SalesIQResource.Data
                if (owner.isSearching) {
                    val model = owner.articlesViewModel()
                    val id = resource.id
                    model.viewModelScope.launch { ArticleViewTask(model, id).invoke(this) }
                }
                // Set while searching so that SearchQueryDebouncer skips the query update that
                // follows opening the article.
                owner.ignoreNextQuery = owner.isSearching
                owner.salesIQActivity()?.run {
                    n = null
                    o = false
                }
                owner.openArticle(resource.id)
            }
        }
    }
}
