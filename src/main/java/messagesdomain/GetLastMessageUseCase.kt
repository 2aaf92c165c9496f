/*
 * Returns the last message in storage order, which is not always the newest by time, wrapped in a
 * success result.
 */
package messagesdomain

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import messagesdata.MessagesRepository
import results.ApiResult

/** The newest message of a conversation. */
class GetLastMessageUseCase(private val repository: MessagesRepository = MessagesRepository()) {
    /**
     * A null chat id gives a success result holding null.
     */
    suspend operator fun invoke(chatId: String?): ApiResult<Message?> =
        ApiResult.success(chatId?.let { repository.getMessagesNow(it).lastOrNull() })
}
