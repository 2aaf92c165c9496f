/*
 * Runs when the visitor accepts consent; it stores the consent before choosing between the form
 * and a direct chat start.
 */
package app.chat.ui

import android.content.DialogInterface
import com.zoho.livechat.android.utils.LiveChatUtil

/**
 * Agree button of the chat consent asked before a new chat: stores the consent, then opens the
 * pre-chat form or starts the chat with [question], the same choice the fragment makes when no
 * consent is needed ([joinDepartment] true skips the form).
 */
class ConsentClickListener(
    private val fragment: ChatFragment,
    private val joinDepartment: Boolean,
    private val question: String?
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.saveGdprConsent()
        // Example: with the form enabled and joinDepartment false, the form opens; with
        // joinDepartment true, the chat starts even though a form is enabled.
        if (LiveChatUtil.isFormEnabled() && !joinDepartment) {
            fragment.openForm(question)
        } else {
            fragment.startChat(fragment.chat, question, null)
        }
    }
}
