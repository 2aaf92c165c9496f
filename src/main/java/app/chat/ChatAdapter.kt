package app.chat

import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.chat.ui.ChatFragment
import app.chat.ui2.BaseMessageHolder
import com.obtarix.routemap.R
import com.zoho.livechat.android.models.SalesIQChat
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.zoho.livechat.android.modules.messages.domain.entities.Message

/**
 * Chat message list adapter: one bubble row per message of [chat], newest first, and the text
 * rendering all message rows share. [itemCallback] tells rows apart when the list changes.
 */
class ChatAdapter(
    val itemCallback: DiffUtil.ItemCallback<Message>?,
    /** The chat screen that handles taps and long presses on rows. */
    var fragment: ChatFragment?,
    items: List<*>,
    var chat: SalesIQChat?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** The messages shown, newest first; set by the screen, which then tells the adapter what changed. */
    var items: List<Message?> = items.filterIsInstance<Message>()

    /** Same list as [items]. */
    val messages: List<Message?>
        get() = items

    /** What the visitor typed into the last message's input card, kept while rows are rebound; null when nothing is typed. */
    @JvmField
    var inputValues: java.util.Hashtable<String, String>? = null

    override fun getItemCount(): Int = items.size

    /** Card rows the app has own holders for: 1 the feedback card, 2 a question with an input card (dropdown); 0 the plain bubble. */
    override fun getItemViewType(position: Int): Int {
        val message = items[position] ?: return 0
        return when {
            // 4 a question with a calendar card (one date or a date range), drawn by InputCardView2.
            message.meta?.inputCard?.type == Message.Type.WidgetCalendar || message.meta?.inputCard?.type == Message.Type.WidgetRangeCalendar -> 4
            // 5 a question with a time-slot card, drawn by ActionCardHolder.
            message.meta?.inputCard?.type == Message.Type.WidgetTimeslots -> 5
            message.messageType == Message.Type.Feedback -> 1
            message.meta?.inputCard?.options != null -> 2
            message.messageType == Message.Type.Image -> 3
            else -> 0
        }
    }

    /** Each row is a ConstraintLayout holding the bubble text, so a row can be highlighted. */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = android.view.LayoutInflater.from(parent.context)
        if (viewType == 1) return app.chat.ui2.RatingCardView(inflater.inflate(R.layout.siq_msg_feedback_card, parent, false))
        // An image message: its picture row (MessageFragment), whose tap opens the image viewer.
        if (viewType == 3) return app.chat.ui2.MessageFragment(inflater.inflate(R.layout.siq_msg_image, parent, false), fragment)
        if (viewType == 2) {
            val card = inflater.inflate(R.layout.siq_msg_input_card, parent, false) as ConstraintLayout
            return app.chat.ui2.InputCardHolder(card, card, fragment, fragment)
        }
        // the calendar card row; its button opens the date form, whose answer the chat screen sends.
        if (viewType == 4) return app.chat.ui2.InputCardView2(inflater.inflate(R.layout.siq_msg_calendar_card, parent, false)).also { it.sendListener = fragment }
        // the time-slot card row (the calendar card's layout); its button opens InputCardFragment, whose answer the chat screen sends.
        if (viewType == 5) return app.chat.ui2.ActionCardHolder(inflater.inflate(R.layout.siq_msg_calendar_card, parent, false)).also { it.sender = fragment }
        val row = ConstraintLayout(parent.context)
        row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val text = TextView(parent.context)
        text.id = R.id.textView
        text.setPadding(BaseMessageHolder.horizontalPadding(), BaseMessageHolder.verticalPadding(),
            BaseMessageHolder.horizontalPadding(), BaseMessageHolder.verticalPadding())
        row.addView(text, ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return BaseMessageHolder(row, fragment)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val message = items[position] ?: return
        val row = holder as BaseMessageHolder
        row.messageActionListener = fragment
        row.bind(chat, message)
        // the calendar card row binds through bindMessage (its button, label and time).
        if (holder is app.chat.ui2.InputCardView2) holder.bindMessage(chat, message)
        // Card rows draw their own text and time in bind.
        if (holder.itemViewType != 0) return
        bindContent(row.contentView, message.content, message, row.isOwnMessage())
        // A message deleted on the chat server shows that it was deleted instead of its text (a real-time delete).
        if (message.isDeleted) bindContent(row.contentView, row.itemView.context.getString(R.string.chat_message_deleted), message, row.isOwnMessage())
        row.bindFooter(message)
        row.contentView?.setOnLongClickListener(row.longClickListener())
    }

    /** Renders message text into a view: HTML of the chat server, with web links tappable. */
    class TextRenderer {
        /**
         * [isLeft] is true for operator and bot bubbles; [collapsed] keeps a long text to 3 lines;
         * [linkify] makes plain web addresses tappable.
         */
        fun render(view: TextView?, text: String?, message: Message?, isLeft: Boolean, collapsed: Boolean, linkify: Boolean) {
            view ?: return
            if (text.isNullOrBlank()) {
                view.visibility = View.GONE
                return
            }
            view.visibility = View.VISIBLE
            // Server text keeps line breaks as "\n"; HTML would fold them, so they become <br>.
            view.text = HtmlCompat.fromHtml(text.replace("\n", "<br>"), HtmlCompat.FROM_HTML_MODE_LEGACY)
            view.maxLines = if (collapsed) 3 else Int.MAX_VALUE
            if (linkify) {
                Linkify.addLinks(view, Linkify.WEB_URLS)
            }
            view.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    companion object {
        /** Width the list was last measured at, in px; rows size their cards from it. */
        @JvmField
        var measuredWidth: Int = 0

        /** The list width, or the screen width before the list was measured. */
        @JvmStatic
        val screenWidth: Int
            get() = if (measuredWidth > 0) measuredWidth else android.content.res.Resources.getSystem().displayMetrics.widthPixels

        @JvmField
        val textRenderer = TextRenderer()

        /**
         * Shows a message's text in its bubble with links tappable; an older message's text
         * ([isNotLastMessage]) is the same, the flag only matters to card rows that collapse.
         */
        @JvmStatic
        @JvmOverloads
        fun bindContent(view: TextView?, text: String?, message: Message?, isOwn: Boolean, isNotLastMessage: Boolean = false) {
            textRenderer.render(view, text, message, !isOwn, false, true)
        }
    }
}
