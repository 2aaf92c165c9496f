/*
 * Holds one row of the conversation list. The adapter assigns the view fields, chat and callback,
 * and bindChatText fills in the text. A waiting chat's ChatTimer calls onTick through
 * OnAttachmentListener and overwrites the same content line with a countdown. So the line shows
 * whichever the message text or the countdown was written last.
 */
package app.chat.ui2

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.chat.listeners.OnAttachmentListener
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.utils.LiveChatUtil
import runtime.MultiCallback
import timers.ChatTimer

/**
 * One row of the conversation list (MultiViewAdapter view type 1). The adapter finds the views in
 * onCreateViewHolder and fills them per chat; a waiting chat's timer ticks into this row.
 */
class ChatViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), OnAttachmentListener {
    /** The chat shown in this row. */
    var chat: SalesIQChat? = null

    /** The list's host, told when a row is tapped. */
    var callback: MultiCallback? = null

    /**
     * These are lateinit, so the adapter must assign each view before binding. Reading one earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var container: ConstraintLayout
    lateinit var avatarView: ImageView
    lateinit var titleView: TextView
    lateinit var contentView: TextView
    lateinit var timeView: TextView
    lateinit var progressView: ProgressBar
    lateinit var stateView: ImageView
    lateinit var unreadCountView: TextView
    lateinit var statusView: TextView
    lateinit var attenderImageView: ImageView

    /** The waiting timer this row listens to; a recycled row cancels it before binding another chat. */
    var timer: ChatTimer? = null

    /** Shows the chat's last message in [textView], or its opening question when it has none yet. */
    fun bindChatText(textView: TextView, chat: SalesIQChat) {
        // The question is used only when lastMessage or its content is null. An empty content
        // string is kept and shown as empty.
        textView.text = LiveChatUtil.unescapeHtml(chat.lastMessage?.content ?: chat.question)
    }

    /** Shows the time left to wait as m:ss. */
    override fun onTick(seconds: Int) {
        // For example, 125 seconds gives 125 / 60 = 2 and 125 % 60 = 5, shown as "2:05". The %02d
        // pads the seconds to two digits.
        contentView.text = String.format("%d:%02d", seconds / 60, seconds % 60)
    }
}
