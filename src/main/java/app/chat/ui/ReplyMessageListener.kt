/*
 * On a dialog click, saves consent, sends the message as a reply to respondedMessage or, when
 * there is none, as a pending question, and then updates the queue layout.
 */
package app.chat.ui

import android.content.DialogInterface
import com.zoho.livechat.android.modules.messages.domain.entities.Message

internal class ReplyMessageListener(
    private val owner: ChatFragment,
    private val respondedMessage: Message.RespondedMessage?,
    private val message: String,
    private val action: Int,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (action) {
            else -> {
                owner.saveGdprConsent()
                // Without a responded message, sendPendingQuestion gets null as its first
                // argument.
                if (respondedMessage != null) {
                    owner.sendRespondedQuestion(message, respondedMessage)
                } else {
                    owner.sendPendingQuestion(null, message)
                }
                owner.updateQueueLayout()
            }
        }
    }
}
