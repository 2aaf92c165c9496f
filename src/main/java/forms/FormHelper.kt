/*
 * Works on form state kept in L_2. cancel clears L_2's references to a form. answer decides
 * whether a text typed in the chat goes to the waiting form step, is refused, or is left to the
 * normal send path.
 */
package forms

import app.chat.ui.ChatFragment
import com.zoho.livechat.android.utils.J_2
import com.zoho.livechat.android.utils.L_2
import com.zoho.livechat.android.utils.LiveChatUtil

/** Form state shared by the chat screens. */
object FormHelper {
    /**
     * Drops the pending form and the step being asked, so the next text goes out as a plain
     * message. Cached forms other than [form] are left alone.
     */
    fun cancel(form: FormData?) {
        if (form != null) {
            // === compares identity, so only this very object is cleared, not an equal form held
            // elsewhere.
            if (L_2.p === form) L_2.p = null
            if (L_2.B.a === form) L_2.B.a = null
        }
        // Cleared even when form is null.
        L_2.q = null
    }

    /**
     * Answers the form question the chat shows last (a form message from the form's sender while
     * L_2.q holds its step) with the visitor's [text]: an answer that breaks the question's rule
     * (MessageHelper.createFormMessageMeta: e-mail, phone) is refused with the rule's error, as the
     * chat's validateAndSubmit does; a valid one goes to the form's step as the chat's form answers
     * do (submitVisitorMessage: stores the visitor field, sends to sendmessage.ls). False when no
     * form question waits, so the text is sent as usual.
     */
    @JvmStatic
    fun answer(fragment: ChatFragment, text: String): Boolean {
        if (L_2.q?.department?.field == null) return false
        // The last message is the one with the highest clientTime. A null or empty message list
        // returns false.
        val asked = fragment.chatViewModel.messagesStateFlow.value?.filterNotNull()?.maxByOrNull { it.clientTime } ?: return false
        // Only a form message from a sender other than LiveChatUtil.getAnnonID counts; a message
        // with no sender does not.
        if (asked.meta?.isForm != true || asked.sender == null || asked.sender == LiveChatUtil.getAnnonID()) return false
        val validation = asked.meta?.displayCard?.validation
        if (validation != null && !validation.validate(text)) {
            J_2.i(0, validation.error)
            // Returns true even on refusal, so the caller does not send the text. The input field
            // is not cleared, so it keeps the text.
            return true
        }
        fragment.chatViewHolder.messageEditText.setText("")
        fragment.submitVisitorMessage(text, true, null)
        return true
    }
}
