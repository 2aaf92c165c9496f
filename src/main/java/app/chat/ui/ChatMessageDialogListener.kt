/*
 * Whichever dialog button is pressed, the click runs the same send step: it hides the loading
 * view, records the GDPR consent, and only then passes the chat, message and flag to sendToServer.
 */
package app.chat.ui

import android.content.DialogInterface
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import app.views.ViewUtils

class ChatMessageDialogListener(
    private val fragment: ChatFragment,
    private val chat: SalesIQChat,
    private val message: Message,
    private val flag: Boolean
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        ViewUtils.hide(fragment.loadingView)
        fragment.saveGdprConsent()
        fragment.sendToServer(chat, message, flag)
    }
}
