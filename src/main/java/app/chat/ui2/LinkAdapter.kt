package app.chat.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.listeners.ClickDispatcher
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.m
import app.chat.ChatFlags
import app.images.ImageLoader
import viewext.setRoundedBackground

internal class LinkAdapter(
    private val owner: DisplayCardView,
    private val links: List<Message.Meta.DisplayCard.Link>?
) : RecyclerView.Adapter<LinkViewHolder>() {
    override fun getItemCount(): Int = links?.size ?: 0

    /**
     * The last row has rounded bottom corners and no divider so the list closes the card cleanly.
     */
    override fun onBindViewHolder(holder: LinkViewHolder, position: Int) {
        if (position == itemCount.dec()) {
            // Only the bottom corners of the last item are rounded
            val radii = floatArrayOf(
                0f, 0f, 0f, 0f,
                BaseMessageHolder.cornerRadius(),
                BaseMessageHolder.cornerRadius(),
                BaseMessageHolder.cornerRadius(),
                BaseMessageHolder.cornerRadius()
            )
            holder.linkLayout.setRoundedBackground(m.g(owner.context, 2130969922), radii)
        } else {
            holder.linkLayout.setRoundedBackground(m.g(owner.context, 2130969922))
        }

        val link = links!![position]
        val text = link.text
        val url = link.url
        val icon = link.icon

        // Blank or whitespace-only text falls back to showing the raw url.
        if (text != null && text.trim().isNotEmpty()) {
            holder.textView.text = text
        } else {
            holder.textView.text = url
        }

        if (icon != null) {
            ImageLoader.loadIcon(holder.iconView, icon)
        } else {
            // Without an icon, a default drawable is tinted from the theme attribute so it matches
            // the card colors.
            holder.iconView.setImageDrawable(holder.iconView.context.resources.getDrawable(2131231700))
            holder.iconView.setColorFilter(m.g(holder.iconView.context, 2130969937))
        }

        // Rows with no url get no click listener.
        url?.let {
            holder.linkLayout.setOnClickListener(ClickDispatcher(19, holder, it))
        }

        // Divider visibility is set on both branches because views are reused across positions.
        if (position == itemCount.dec()) {
            holder.divider.visibility = View.GONE
        } else {
            holder.divider.visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LinkViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(2131558715, parent, false)
        val holder = LinkViewHolder(view)
        holder.linkLayout = view.findViewById(2131362775)
        holder.iconView = view.findViewById(2131362774)
        holder.textView = view.findViewById<TextView>(2131362776).apply {
            typeface = ChatFlags.typeface
        }
        holder.divider = view.findViewById(2131362773)
        return holder
    }
}
