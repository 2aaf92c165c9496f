package messagesdomain

import app.message.actions.MessageAction
import results.ApiResult

/** What the visitor may do with sent messages (edit, delete, reply), as the chat server allows. */
class MessageActionUseCases {

    /** Deleting a message for everyone needs the chat server, which is not reachable here. */
    suspend fun deleteMessageFromRemoteJob(conversationId: String, messageUId: String): ApiResult<Unit> =
        ApiResult.serverUnreachable()

    /** Copying is local; the other actions change the message on the server, which is not reachable here. */
    fun isMessageActionEnabled(messageAction: MessageAction): ApiResult<Boolean> =
        ApiResult.success(messageAction == MessageAction.Copy)

    /** Whether only one open conversation is allowed; no server setting says so here. */
    suspend fun isMultipleChatRestricted(): Boolean = false
}
