/*
 * Exposes the server's join call as a use case.
 */
package conversationsdomain

import app.chat.api.ConversationsRemoteDataSource
import results.ApiResult

/** Joins the visitor to a conversation on the chat server; a server error comes back as the result's error. */
class JoinConversation {
    /**
     * The server call is keyed by conversationId, and its ApiResult is returned unchanged.
     */
    suspend fun directJoin(chatId: String, conversationId: String): ApiResult<Unit> = ConversationsRemoteDataSource().joinConversation(conversationId)
}
