/*
 * Turns a long press on a message row into a request for that message's actions on the adapter's
 * fragment, and always reports the press as handled.
 */
package app.chat

import android.view.View
import app.chat.ui2.BaseMessageHolder
import com.zoho.livechat.android.modules.messages.domain.entities.Message

class MessageLongClickListener(
    private val owner: ChatAdapter,
    private val holder: BaseMessageHolder
) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        owner.fragment?.let {
            val position = holder.adapterPosition
            // Holders not bound to a row report a negative position; skip them.
            if (position < 0) return@let
            val message = owner.messages[position] as Message
            it.showMessageActions(message)
        }
        return true
    }
}
