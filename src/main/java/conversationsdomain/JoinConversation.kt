package conversationsdomain

import results.ApiResult

/** Joins the visitor to a conversation on the chat server, which is not reachable here. */
class JoinConversation {
    suspend fun directJoin(chatId: String, conversationId: String): ApiResult<Unit> = ApiResult.serverUnreachable()
}
