package messagesdomain

import results.ApiResult

/** Fetches a conversation's newest messages from the chat server, which is not reachable here. */
class RefreshMessages {
    suspend fun handleMessage(acknowledgementKey: String?, chatId: String?): ApiResult<Unit> =
        ApiResult.serverUnreachable()
}
