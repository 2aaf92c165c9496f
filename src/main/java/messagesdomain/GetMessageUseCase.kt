/*
 * Picks the first or the last message of a chat's current list; only chatId selects the list.
 */
package messagesdomain

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import messagesdata.MessagesRepository
import results.ApiResult

/** The first or last message of a conversation, by the order it is stored in. */
class GetMessageUseCase(private val repository: MessagesRepository = MessagesRepository()) {
    suspend fun getMessage(conversationId: String?, chatId: String, position: Message.MessagePosition): ApiResult<Message?> {
        val messages = repository.getMessagesNow(chatId)
        // Any position other than Top gives the last message; an empty chat gives null.
        return ApiResult.success(if (position == Message.MessagePosition.Top) messages.firstOrNull() else messages.lastOrNull())
    }
}
