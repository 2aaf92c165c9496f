/*
 * Observes the stored messages for a chat or conversation, filtered by type, and maps the
 * repository's result through MessagesFlowMapper together with the sender and the fixed value 2.
 */
package app.messages.usecases

import app.message.send.MessageSender
import app.message.send.MessagesFlowMapper
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import kotlinx.coroutines.flow.Flow
import results.ApiResult

internal class MessageLoader(val messagesRepository: MessageSender) {

    fun loadMessages(chatId: String?, conversationId: String?, type: Message.f_2?): ApiResult<Flow<List<Message>>> {
        val result = messagesRepository.messageRepository.observeMessages(chatId = chatId, conversationId = conversationId, type = type)
        return result.map { MessagesFlowMapper(it, messagesRepository, 2) }

    }
}
