/*
 * Binds one collapsible section header in a RecyclerView list. bind stores the item and its
 * expanded state, styles the header and arrow by whether the section is clickable, sets the top
 * padding from position and sort order, and picks a title from the sort order. A click on the
 * header container reports the stored item, the expanded flag and the current adapter position to
 * the listener, so bind must run before any click.
 */
package app.ui.articles

import androidx.recyclerview.widget.RecyclerView
import com.obtarix.routemap.R
import listeners.OnHeaderClickListener
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.zoho.livechat.android.utils.m
import extensions.setColor
import extensions.setGone
import extensions.setVisible
import app.chat.ChatFlags
import model.ArticleSortOrder
import model.SectionItem
import sections.SectionType

class SectionHeaderViewHolder(
    view: View,
    val onHeaderClick: OnHeaderClickListener
) : RecyclerView.ViewHolder(view) {
    private val titleView: TextView = view.findViewById<TextView>(R.id.zl_header_text).apply {
        typeface = ChatFlags.typeface
    }
    val arrowView: AppCompatImageView = view.findViewById(R.id.zl_header_arrow)
    /**
     * Set only in bind; reading it earlier, as a click before binding would, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var item : SectionItem
    var expanded : Boolean = true
    private val headerView : View = view.findViewById<View>(R.id.zl_header_container).apply {
        setOnClickListener {
            // Passes the state as last bound, not toggled. adapterPosition is read at click time
            // and can be NO_POSITION if the holder was removed.
            onHeaderClick.onHeaderClick(item, expanded, adapterPosition)
        }
    }

    fun bind(item: SectionItem, expanded : Boolean, position: Int) {
        this.item = item
        this.expanded = expanded
       // Clickable sections show the arrow; others hide it with setGone.
       val isSectionClickable = item.isClickable
        if(isSectionClickable){
            arrowView.setVisible()
            val color = m.g(itemView.context, R.attr.zl_common_separator_lite)
            headerView.setColor(color)
        }else{
            headerView.background = ColorDrawable(m.g(itemView.context, R.attr.zl_common_separator_lite))
            arrowView.setGone()
        }
        // Start, end and bottom padding are kept and only the top changes. For example, a Popular
        // header at position 3 gets 16dp, while at position 0 it gets 0.
        val paddingStart = itemView.paddingLeft
        // Recently viewed headers get a smaller top gap; the first header gets none
        val paddingTopDefault = if(item.sortOrder == ArticleSortOrder.RecentlyViewed){
            ChatFlags.dpToPx(8.0f)
        }else{
            ChatFlags.dpToPx(16.0f)
        }
        val paddingTop =  if(position==0){
            0
        }else{
            paddingTopDefault
        }
        itemView.setPadding(paddingStart,paddingTop,itemView.paddingRight,itemView.paddingBottom)
        // A down arrow means expanded and an up arrow means collapsed.
        if(expanded) arrowView.setImageResource(R.drawable.ic_zl_arrow_drop_down)
        else arrowView.setImageResource(R.drawable.ic_zl_arrow_drop_up)

        // Only Article sections get a title here. Other types and unmatched sort orders leave the
        // previous text, which a recycled holder may still show.
        when (item.type) {
            SectionType.Article -> {
                val sortOrder = item.sortOrder
                when (sortOrder) {
                    ArticleSortOrder.RecentlyViewed -> titleView.setText(R.string.zl_recently_viewed_articles)
                    ArticleSortOrder.Popular -> titleView.setText(R.string.zohosalesiq_visitor_article_popular)
                    ArticleSortOrder.RecentlyPublished -> titleView.setText(R.string.zohosalesiq_visitor_article_recent)
                    ArticleSortOrder.SuggestedArticles -> titleView.setText(R.string.zl_people_also_viewed)
                    ArticleSortOrder.AlphabeticalAsc -> titleView.setText(R.string.zohosalesiq_visitor_suggested_article)
                    ArticleSortOrder.AlphabeticalDesc -> titleView.setText(R.string.zohosalesiq_visitor_article_alphabetical_desc)
                    else -> {}
                }
            }
            else -> {}
        }
    }
}
