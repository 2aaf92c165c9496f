package app.chat.ui2

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obtarix.routemap.R
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil

/**
 * Base holder of every chat message row: keeps the bound chat and message, finds the bubble's
 * shared text and time views, and holds the bubble sizes all rows share.
 */
open class BaseMessageHolder @JvmOverloads constructor(
    itemView: View,
    /** The chat screen that handles taps on the row; null for rows that offer no action. */
    var messageActionListener: Any? = null
) : RecyclerView.ViewHolder(itemView) {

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

    /** Subclasses call this first, so the row always knows what it shows. */
    open fun bind(chat: SalesIQChat?, message: Message) {
        this.chat = chat
        this.message = message
    }

    /** A message is the visitor's own when the visitor sent it. */
    fun isOwnMessage(): Boolean {
        val sender = message?.sender ?: return false
        return sender == LiveChatUtil.getAnnonID()
    }

    /** The footer tells the sending state: the row stays dimmed until the server took the message. */
    fun bindFooter(message: Message) {
        itemView.alpha = if (message.status == Message.Status.Sending) 0.5f else 1f
    }

    companion object {
        private fun dp(value: Float): Int = (value * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

        /** Corner radius of every bubble, 12 dp. */
        @JvmStatic
        fun cornerRadius(): Float = dp(12f).toFloat()

        /** Inner padding of a bubble: 12 dp left and right, 8 dp top and bottom. */
        @JvmStatic
        fun horizontalPadding(): Int = dp(12f)

        @JvmStatic
        fun verticalPadding(): Int = dp(8f)
    }
}
