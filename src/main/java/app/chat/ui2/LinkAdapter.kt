/*
 * Binds a display card's links into rows, each with a label, an icon and a divider. Every row gets
 * the card button background, and only the last row has rounded bottom corners and a hidden
 * divider. Tapping a row that has a url passes it to ClickDispatcher with action 19. Views are
 * found once in onCreateViewHolder and kept on LinkViewHolder, so binding only sets content.
 */
package app.chat.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.listeners.ClickDispatcher
import com.obtarix.routemap.R
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.m
import app.chat.ChatFlags
import app.images.ImageLoader
import viewext.setRoundedBackground

internal class LinkAdapter(
    private val owner: DisplayCardView,
    private val links: List<Message.Meta.DisplayCard.Link>?
) : RecyclerView.Adapter<LinkViewHolder>() {
    /**
     * A null list gives 0 items, so onBindViewHolder never runs and the !! below is never reached.
     */
    override fun getItemCount(): Int = links?.size ?: 0

    override fun onBindViewHolder(holder: LinkViewHolder, position: Int) {
        // With 3 links, itemCount.dec() is 2, so only position 2 takes this branch.
        if (position == itemCount.dec()) {
            // Only the bottom corners of the last item are rounded
            val radii = floatArrayOf(
                0f, 0f, 0f, 0f,
                BaseMessageHolder.cornerRadius(),
                BaseMessageHolder.cornerRadius(),
                BaseMessageHolder.cornerRadius(),
                BaseMessageHolder.cornerRadius()
            )
            holder.linkLayout.setRoundedBackground(m.g(owner.context, R.attr.chat_card_button_bg), radii)
        } else {
            holder.linkLayout.setRoundedBackground(m.g(owner.context, R.attr.chat_card_button_bg))
        }

        val link = links!![position]
        val text = link.text
        val url = link.url
        val icon = link.icon

        // Text that is null, empty or only whitespace falls back to the url, which may itself be
        // null.
        if (text != null && text.trim().isNotEmpty()) {
            holder.textView.text = text
        } else {
            holder.textView.text = url
        }

        // Without an icon, a default drawable is tinted with the theme's chat_card_link_icon
        // color.
        if (icon != null) {
            ImageLoader.loadIcon(holder.iconView, icon)
        } else {
            holder.iconView.setImageDrawable(holder.iconView.context.resources.getDrawable(R.drawable.siq_card_link_icon_default))
            holder.iconView.setColorFilter(m.g(holder.iconView.context, R.attr.chat_card_link_icon))
        }

        // Only rows with a url get a click listener.
        url?.let {
            holder.linkLayout.setOnClickListener(ClickDispatcher(19, holder, it))
        }

        // The divider is set in both branches because rows are reused, so a former last row
        // becomes visible again.
        if (position == itemCount.dec()) {
            holder.divider.visibility = View.GONE
        } else {
            holder.divider.visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LinkViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.siq_displaycard_link_item, parent, false)
        val holder = LinkViewHolder(view)
        holder.linkLayout = view.findViewById(R.id.siq_card_link_layout)
        holder.iconView = view.findViewById(R.id.siq_card_link_icon)
        holder.textView = view.findViewById<TextView>(R.id.siq_card_link_text).apply {
            typeface = ChatFlags.typeface
        }
        holder.divider = view.findViewById(R.id.siq_card_link_divider)
        return holder
    }
}
