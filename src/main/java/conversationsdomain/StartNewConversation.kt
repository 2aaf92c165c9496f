/*
 * Gives callers a start-chat use case whose outcome is an ApiResult.
 */
package conversationsdomain

import results.ApiResult

/** Opens a new conversation with a department on the chat server, which is not reachable here. */
class StartNewConversation {
    /**
     * Always returns ApiResult.serverUnreachable(), whatever is passed, so every call ends with
     * the unreachable result.
     */
    suspend fun startNewChatJob(
        acknowledgementKey: String,
        departmentId: String,
        chatStatus: Int,
        isBotAttender: Boolean,
        attenderEmail: String?,
        attenderId: String?
    ): ApiResult<Unit> = ApiResult.serverUnreachable()
}
