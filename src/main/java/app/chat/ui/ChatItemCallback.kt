/*
 * Lets DiffUtil match message rows across list updates.
 */
package app.chat.ui

import androidx.recyclerview.widget.DiffUtil
import com.zoho.livechat.android.modules.messages.domain.entities.Message

/** Tells the message list which rows stay the same message: the same unique id (or id). */
class ChatItemCallback(val kind: Int, val fragment: ChatFragment) : DiffUtil.ItemCallback<Message>() {
    /**
     * Each side falls back to its own id when its uniqueID is null.
     */
    override fun areItemsTheSame(oldItem: Message, newItem: Message): Boolean =
        (oldItem.uniqueID ?: oldItem.id) == (newItem.uniqueID ?: newItem.id)

    /**
     * Any difference that Message's equals detects makes the row rebind.
     */
    override fun areContentsTheSame(oldItem: Message, newItem: Message): Boolean = oldItem == newItem
}
