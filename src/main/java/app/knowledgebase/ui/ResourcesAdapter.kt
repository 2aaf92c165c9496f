/*
 * Binds one row type for two lists, choosing one with showsCategories. The fragment sets the
 * categories, the articles and isQueryEmpty, and the tab listener calls updateSections.
 * getItemCount and onBindViewHolder go through the same check, so positions stay in range as long
 * as every change is followed by a refresh.
 */
package app.knowledgebase.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.chat.ui2.ResourceViewHolder
import app.ui.listeners.ClickDispatcher
import com.obtarix.routemap.R
import com.zoho.livechat.android.modules.knowledgebase.domain.entities.SalesIQResource
import items.CategoryItem

/**
 * Rows of the knowledge-base list: the categories (sub-category tab) or the articles (articles tab
 * and search results). A tapped row goes to [select] (ResourceSelectHandler).
 */
internal class ResourcesAdapter(private val select: ResourceSelectHandler) : RecyclerView.Adapter<ResourceViewHolder>() {
    var categories: List<CategoryItem> = emptyList()
    var articles: List<SalesIQResource.Data> = emptyList()

    /** Whether the search box is empty; a search shows its results whatever tab is checked. */
    var isQueryEmpty = true

    /**
     * Set only through updateSections and false until then, so a fresh adapter shows articles.
     */
    private var viewingSubCategories = false

    /** Picks what the rows show: the categories, or the articles. */
    fun updateSections(viewingSubCategories: Boolean, showSearchResults: Boolean) {
        // A search forces articles: updateSections(true, true) still leaves this false.
        this.viewingSubCategories = viewingSubCategories && !showSearchResults
        refresh(true)
    }

    fun refresh(all: Boolean) {
        // Every row is redrawn whatever all says, since either list may have changed size.
        notifyDataSetChanged()
    }

    /**
     * Both must hold: with the sub-category tab checked and a query typed, the rows show articles.
     */
    fun showsCategories() = viewingSubCategories && isQueryEmpty

    override fun getItemCount(): Int = if (showsCategories()) categories.size else articles.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResourceViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.kb_resource_item, parent, false)
        return ResourceViewHolder(view).apply {
            titleView = view.findViewById(R.id.kb_item_title)
            viewCountView = view.findViewById(R.id.kb_item_views)
            thumbnailView = view.findViewById(R.id.kb_item_icon)
            // Every holder gets the same handler, which the article rows' ClickDispatcher uses.
            resourceBinding = select
        }
    }

    override fun onBindViewHolder(holder: ResourceViewHolder, position: Int) {
        if (showsCategories()) {
            val category = categories[position]
            holder.titleView.text = category.name
            holder.viewCountView.visibility = View.GONE
            // Category rows call the handler directly through its invoke operator.
            holder.itemView.setOnClickListener { select(category) }
        } else {
            val article = articles[position]
            holder.titleView.text = article.title
            holder.viewCountView.visibility = View.VISIBLE
            holder.bindViewCount(article)
            // ClickDispatcher's last case hands the article to the holder's ResourceSelectHandler.
            holder.itemView.setOnClickListener(ClickDispatcher(26, holder, article))
        }
    }
}
