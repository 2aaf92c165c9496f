/*
 * Handles dialog buttons in two modes picked by constructor argument order: (fragment, chat) saves
 * GDPR consent and sends the proactive question, while (chat, fragment) sets the chat's status to
 * 7, clears its question, syncs the fragment's chat and dismisses the dialog.
 */
package app.chat.ui

import android.content.DialogInterface
import com.zoho.livechat.android.models.SalesIQChat
import livechat.init.ChatSyncManager

class ChatDialogClickListener private constructor(
    private val type: Int,
    private val chat: SalesIQChat?,
    private val fragment: ChatFragment
) : DialogInterface.OnClickListener {

    constructor(fragment: ChatFragment, chat: SalesIQChat?) : this(0, chat, fragment)
    constructor(chat: SalesIQChat?, fragment: ChatFragment) : this(1, chat, fragment)

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (type) {
            0 -> {
                fragment.saveGdprConsent()
                fragment.sendProactiveQuestion(chat)
            }
            else -> {
                chat?.status = 7
                chat?.question = ""
                ChatSyncManager.syncConversation(fragment.chat)
                dialog.dismiss()
            }
        }
    }
}
