package conversationsdomain

import results.ApiResult

/** Leaves an unanswered chat as a missed conversation with the visitor's message, on the chat server (not reachable here). */
class LeaveAsMissedConversation {
    suspend operator fun invoke(
        chatId: String,
        acknowledgementKey: String,
        departmentId: String,
        message: String,
        pageTitle: String?
    ): ApiResult<Unit> = ApiResult.serverUnreachable()
}
