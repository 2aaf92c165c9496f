package utsdata

import results.ApiResult

/** Visitor tracking (UTS) calls of the chat server. */
class UtsRepository {
    /** Uploads the app's chat logs for a conversation; the chat server is not reachable here. */
    suspend fun sendUlsLog(
        encryptedConversationId: String,
        acknowledgementKey: String?,
        chatId: String,
        logs: ArrayList<String>
    ): ApiResult<Unit> = ApiResult.serverUnreachable()
}
