/*
 * Resumes a send that waited on consent, passing the chat, message and backend flag on unchanged.
 */
package app.chat.ui

import android.content.DialogInterface
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message

/** Agree button of the chat consent asked before a send: stores the consent, then sends [message]. */
class ConsentSendListener(
    private val fragment: ChatFragment,
    private val chat: SalesIQChat?,
    private val message: Message?,
    private val sendViaBackend: Boolean
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Consent is stored before the send, the same order the new-chat consent path uses.
        fragment.saveGdprConsent()
        fragment.sendToServer(chat, message, sendViaBackend)
    }
}
