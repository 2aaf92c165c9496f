/*
 * Updates the input box after a message is sent. A meta action of "pending", compared ignoring
 * case, or an input card with a type hides the input options, clears the text and sets one of two
 * resource hints. The send-complete step then runs for every message, null included.
 */
package app.chat.ui

import com.zoho.livechat.android.modules.messages.domain.entities.Message

class PendingMessageHandler(
    val fragment: ChatFragment
) : Function1<Message?, Unit> {

    override fun invoke(message: Message?) {
        val meta = message?.meta

        if (meta != null && "pending".equals(message?.meta?.action, ignoreCase = true)) {
            fragment.hideInputOptions()
            val vh = fragment.chatViewHolder
            vh.msgEditText.setText("")
            val vh2 = fragment.chatViewHolder
            vh2.msgEditText.setHint(2131952025)
        } else {
            val inputCard = message?.meta?.inputCard
            if (inputCard != null && message?.meta?.inputCard?.type != null) {
                fragment.hideInputOptions()
                val vh = fragment.chatViewHolder
                vh.msgEditText.setText("")
                val vh2 = fragment.chatViewHolder
                vh2.msgEditText.setHint(2131952027)
            }
        }

        fragment.onMessageSendComplete()
    }
}
