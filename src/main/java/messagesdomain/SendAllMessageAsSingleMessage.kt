/*
 * Each given message is set to Failure in place and upserted so its row shows as failed, and the
 * call always returns serverUnreachable; an empty list stores nothing.
 */
package messagesdomain

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import messagesdata.MessagesRepository
import results.ApiResult

/**
 * Sends several queued messages as one text. The chat server is not reachable here, so they are
 * marked as failed.
 */
class SendAllMessageAsSingleMessage(private val repository: MessagesRepository = MessagesRepository()) {
    suspend fun sendMessageAsCombinedText(
        acknowledgementKey: String?,
        chatId: String,
        visitorId: String,
        messages: List<Message>
    ): ApiResult<Unit> {
        messages.forEach {
            it.status = Message.Status.Failure
            repository.upsert(it)
        }
        return ApiResult.serverUnreachable()
    }
}
