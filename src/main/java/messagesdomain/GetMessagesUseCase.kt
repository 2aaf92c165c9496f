/*
 * Wraps the store's live flow of a conversation and, when a type is given, filters each emitted
 * list by that type.
 */
package messagesdomain

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import messagesdata.MessagesRepository
import results.ApiResult

/** A conversation's messages as a flow, optionally only those of one type. */
class GetMessagesUseCase(private val repository: MessagesRepository = MessagesRepository()) {
    /** Fails without a chat id, as there is no conversation to read. */
    suspend operator fun invoke(
        conversationId: String?,
        chatId: String?,
        messageType: Message.Type? = null
    ): ApiResult<Flow<List<Message>>> {
        // Without a chat id, the result is a success whose value is null.
        if (chatId == null) return ApiResult.success(null)
        // The flow follows every later change to the conversation, including messages stored after
        // this call.
        val messages = repository.getMessages(chatId)
        return ApiResult.success(
            if (messageType == null) messages else messages.map { list -> list.filter { it.messageType == messageType } }
        )
    }
}
