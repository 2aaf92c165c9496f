/*
 * Gives every chat message row one place to remember the chat and message it shows and to reach
 * the bubble's shared views by id. Binding goes through bind, which bindMessage builds on;
 * bindMessage and prepareMessage both record currentMessage for later status updates. Every status
 * method ends in bindFooter, which dims the row while its message is sending. Taps reach the chat
 * screen only when messageActionListener is a ChatFragment. The companion object holds dp-based
 * bubble sizes computed from the system display metrics.
 */
package app.chat.ui2

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.chat.ui.ChatFragment
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obtarix.routemap.R
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.common.ui.views.MobilistenTextView
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.m
import android.text.TextWatcher
import android.widget.EditText

/**
 * Base holder of every chat message row: keeps the bound chat and message, finds the bubble's
 * shared text and time views, and holds the bubble sizes all rows share.
 */
open class BaseMessageHolder @JvmOverloads constructor(
    itemView: View,
    /** The chat screen that handles taps on the row; null for rows that offer no action. */
    var messageActionListener: Any? = null
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Set by bind; it may be null for rows bound without a chat.
     */
    var chat: SalesIQChat? = null

    @JvmField
    var message: Message? = null

    val context: Context
        get() = itemView.context

    /** The bubble's text; rows without one return null. */
    val contentView: TextView?
        get() = itemView.findViewById(R.id.textView)

    /** The time under the bubble; rows without one return null. */
    val timeView: TextView?
        get() = itemView.findViewById(R.id.timeText)

    /** The row's root, which the highlight overlay is added to; message rows are ConstraintLayouts. */
    val layout: ConstraintLayout
        get() = itemView as ConstraintLayout

    /** The view the highlight overlay hugs; null highlights the full row. */
    open val anchorView: View?
        get() = contentView

    /** Set while the row shows the highlight of a message scrolled to. */
    var isHighlighted = false

    /** Long press on a bubble opens the message's action sheet on the chat screen. */
    fun longClickListener(): View.OnLongClickListener = View.OnLongClickListener {
        // The message is read at tap time, so a recycled row acts on the message it shows now.
        val current = message
        // A listener that is not a ChatFragment makes the long press do nothing.
        val screen = messageActionListener as? ChatFragment
        if (current != null && screen != null) screen.showMessageActions(current)
        // Returns true in every case, so the long press is always consumed and no click follows
        // it.
        true
    }

    /**
     * Shows the message time in [statusView] and dims the row while sending. [isTextOnly] tells
     * that nothing but text fills the bubble; the time reads the same either way.
     */
    fun updateStatus(message: Message, isTextOnly: Boolean, statusView: TextView?) {
        // A null statusView skips the text, but the dimming still applies.
        statusView?.text = message.formattedClientTime
        bindFooter(message)
    }

    /** Subclasses call this first, so the row always knows what it shows. */
    open fun bind(chat: SalesIQChat?, message: Message) {
        this.chat = chat
        this.message = message
    }

    /** A message is the visitor's own when the visitor sent it. */
    fun isOwnMessage(): Boolean {
        // A message without a sender does not count as the visitor's own.
        val sender = message?.sender ?: return false
        // Ownership means the sender equals the value getAnnonID returns.
        return sender == LiveChatUtil.getAnnonID()
    }

    /** The footer tells the sending state: the row stays dimmed until the server took the message. */
    fun bindFooter(message: Message) {
        // Example: status Sending gives alpha 0.5, and every other status, failures included,
        // gives full opacity 1.
        itemView.alpha = if (message.status == Message.Status.Sending) 0.5f else 1f
    }

    /** The bubble a card row draws its content in; null for rows that keep none. */
    @JvmField
    var bubbleLayout: View? = null

    /** Card rows that are TextWatchers follow [field]'s edits, so typed text is kept for rebinding. */
    fun registerInputField(field: EditText) {
        // Rows that are not TextWatchers register nothing; calling this twice adds the same
        // watcher twice.
        if (this is TextWatcher) field.addTextChangedListener(this)
    }

    /** Opens the display card's image of [message] in the system viewer; nothing when it has none. */
    fun openImageViewer(message: Message) {
        // A message without meta, a display card or an image passes null to openUrl.
        LiveChatUtil.openUrl(message.meta?.displayCard?.image)
    }

    /** Fills [view] with a rectangle of [radius] corners in the theme colour [colorAttr]. */
    fun applyRoundedBackground(view: View, radius: Float, colorAttr: Int) {
        // This replaces any background the view already had.
        view.background = m.f(m.g(view.context, colorAttr), 0, 0, radius)
    }

    /**
     * Shows the message time in [statusView] (when it is a text view) and dims the row while
     * sending. [isTextOnly] tells that nothing but text fills the bubble; the time reads the same
     * either way.
     */
    open fun bindStatus(message: Message, isTextOnly: Boolean, statusView: View?) {
        (statusView as? TextView)?.text = message.formattedClientTime
        // A statusView that is not a TextView is still made visible; only TextViews get the time.
        statusView?.visibility = View.VISIBLE
        bindFooter(message)
    }

    /** The message last bound through [bindMessage] or [prepareMessage]; status updates read it. */
    @JvmField
    var currentMessage: Message? = null

    /** The row's main text, for rows that draw it as a MobilistenTextView; null here. */
    open val primaryText: MobilistenTextView?
        get() = null

    /** Title and subtitle of a card row; null for rows without them. */
    open val titleView: MobilistenTextView?
        get() = null

    open val subtitleView: MobilistenTextView?
        get() = null

    /** The bubble text that carries an attachment's comment. */
    val messageTextView: TextView?
        get() = contentView

    /** The comment's container in an attachment bubble. */
    val messageView: View?
        get() = itemView.findViewById(R.id.message)

    /** Time and status under an attachment's comment. */
    val footerView: View?
        get() = itemView.findViewById(R.id.footer)

    /** The comment's time and its sending-state icon, inside the footer. */
    val commentTimeView: View?
        get() = timeView

    /**
     * Looked up by id on each access; null when the row has no such view.
     */
    val commentStatusView: View?
        get() = itemView.findViewById(R.id.statusView)

    /** Operator and bot messages are drawn on the left; the visitor's own on the right. */
    fun isLeftAligned(): Boolean = !isOwnMessage()

    /** The sending state is shown on the visitor's own messages only. */
    fun isStatusEnabled(): Boolean = isOwnMessage()

    /** Binds the row to [message] of [chat]; attachment rows add their views on top. */
    open fun bindMessage(chat: SalesIQChat?, message: Message) {
        bind(chat, message)
        currentMessage = message
    }

    /** Readies the row for [message]'s attachment: remembers it and shows its comment. */
    fun prepareMessage(message: Message) {
        // Unlike bindMessage, this leaves chat and message as they were; only currentMessage
        // changes.
        currentMessage = message
        bindComment(message)
    }

    /** Shows [message]'s comment in the bubble text; without a comment the text is hidden. */
    open fun bindComment(message: Message) {
        // A row without a bubble text view skips the comment entirely.
        val text = messageTextView ?: return
        text.text = message.comment
        // Visibility follows hasComment, not whether the comment text is empty; the text is set
        // even when the view is hidden.
        text.visibility = if (message.hasComment) View.VISIBLE else View.GONE
    }

    /**
     * Shows the sending state of [message]: the row stays dimmed until the server took it, and
     * [statusView] is shown on the visitor's own messages only. [showTime] also writes the
     * message time under the bubble.
     */
    open fun bindStatus(message: Message, showTime: Boolean, statusView: ImageView?) {
        // Dimming is applied first and in every case, even when statusView is null.
        bindFooter(message)
        // Example: an operator message hides statusView (GONE), while the visitor's own message
        // shows it.
        statusView?.visibility = if (isStatusEnabled()) View.VISIBLE else View.GONE
        // Without showTime, the time view keeps whatever text it already had.
        if (showTime) timeView?.text = message.formattedClientTime
    }

    /** The sending state of [message] on the status view under the comment. */
    fun bindStatusIcon(message: Message) {
        // showTime is false, so the time text is left alone; a status view that is not an
        // ImageView becomes null, and only the dimming applies.
        bindStatus(message, false, commentStatusView as? ImageView)
    }

    /**
     * Sends a failed upload's local copy again through [fragment], under the message's own time so
     * the failed message is the one resent; [onResend] shows the uploading state first. Anything
     * else (no screen, not failed, no local copy) does nothing.
     */
    fun resendFailedUpload(message: Message?, fragment: ChatFragment?, onResend: Runnable) {
        // The guards run before onResend, so the uploading state is shown only when a resend
        // actually starts.
        if (fragment == null || message == null || !Message.Status.isFailed(message.status)) return
        // Example: for a failed message whose local file was deleted, this returns here and
        // onResend never runs.
        val file = message.extras?.localFilePath?.let { java.io.File(it) }?.takeIf { it.exists() } ?: return
        onResend.run()
        // The size and name come from the file on disk rather than from the stored attachment, but
        // the mime type does come from the attachment.
        fragment.uploadFile(null, file, message.attachment?.mimeType, file.length(), file.name, message.clientTime)
    }

    /**
     * The sizes are computed on every call from the system display metrics, not cached.
     */
    companion object {
        /** Adds [child] to [parent] unless it already sits in a layout; null [params] keeps the child's own. */
        @JvmStatic
        fun addView(parent: ViewGroup, child: View, params: ViewGroup.LayoutParams?) {
            // A child that already has a parent is left where it is, so repeated calls never add
            // it twice.
            if (child.parent != null) return
            if (params != null) parent.addView(child, params) else parent.addView(child)
        }

        /** The eight corner radii (x, y per corner) of a bubble, all [cornerRadius]. */
        @JvmStatic
        fun getBubbleRadii(): FloatArray = FloatArray(8) { cornerRadius() }

        /** Padding inside a card bubble, 8 dp on every side. */
        @JvmStatic
        fun getBubblePadding(): Int = dp(8f)

        /** Space above a comment under a bubble, 4 dp. */
        @JvmStatic
        fun getCommentTopMargin(): Int = dp(4f)

        /** Gives a card's text field the bubble's inner padding; its background is set by the caller. */
        @JvmStatic
        fun styleInputField(field: android.widget.EditText?) {
            // Applies 12 dp horizontally and 8 dp vertically; a null field does nothing.
            field?.setPadding(horizontalPadding(), verticalPadding(), horizontalPadding(), verticalPadding())
        }

        /**
         * Example: at density 1.33, 12 dp becomes 15.96 + 0.5 = 16.46, which truncates to 16;
         * adding 0.5 makes the truncation round to the nearest pixel.
         */
        private fun dp(value: Float): Int = (value * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

        /** Corner radius of every bubble, 12 dp. */
        @JvmStatic
        fun cornerRadius(): Float = dp(12f).toFloat()

        /** Inner padding of a bubble: 12 dp left and right, 8 dp top and bottom. */
        @JvmStatic
        fun horizontalPadding(): Int = dp(12f)

        /**
         * Example: at density 3 this gives 24 px.
         */
        @JvmStatic
        fun verticalPadding(): Int = dp(8f)
    }
}
