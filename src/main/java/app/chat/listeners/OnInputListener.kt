/*
 * Callback for visitor answers; the feedback text may be null, but the message and question id are
 * never null.
 */
package app.chat.listeners

import com.zoho.livechat.android.models.Department

/** Answers the visitor gives in the chat: a feedback text, or the department to move the chat to. */
interface OnInputListener {
    fun submitFeedback(feedback: String?, message: String, questionId: String)

    fun requestDepartmentTransfer(department: Department, chatId: String)
}
