/*
 * handle makes no request: it builds one serverUnreachable result, hands that same object to
 * onComplete when one is given, and returns it, so the callback and the return value always agree.
 */
package messagesdomain

import app.messages.usecases.ReconnectionReason
import results.ApiResult

/**
 * Fetches part of a conversation's history from the chat server. The server is not reachable
 * here, so [onComplete] receives the failure.
 */
class SyncMessagesTranscript {
    suspend fun handle(
        acknowledgementKey: String?,
        conversationId: String?,
        chatId: String,
        rChatId: String?,
        messageUId: String?,
        fromTime: Long?,
        toTime: Long?,
        isProactiveChat: Boolean,
        syncType: ReconnectionReason,
        onComplete: ((Any?) -> Unit)?,
        isInitialCall: Boolean
    ): ApiResult<Unit> {
        val result = ApiResult.serverUnreachable<Unit>()
        onComplete?.invoke(result)
        return result
    }
}
