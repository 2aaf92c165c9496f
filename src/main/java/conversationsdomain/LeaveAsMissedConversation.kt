/*
 * Turns a waiting visitor's message into a left message on the chat server, as a use case.
 */
package conversationsdomain

import app.chat.api.ConversationsRemoteDataSource
import results.ApiResult

/** Leaves an unanswered chat as a missed conversation with the visitor's message, on the chat server; a server error comes back as the result's error. */
class LeaveAsMissedConversation {
    suspend operator fun invoke(
        chatId: String,
        acknowledgementKey: String,
        departmentId: String,
        message: String,
        pageTitle: String?
    ): ApiResult<Unit> {
        // The message is sent together with the department id and the chat id.
        val left = ConversationsRemoteDataSource().leaveMessage(message, departmentId, chatId)
        // The value of leaveMessage's result is dropped: callers learn only success, as Unit, or
        // the failure's error.
        return if (left.isSuccess) ApiResult.success(Unit) else ApiResult.failure(left.error!!)
    }
}
