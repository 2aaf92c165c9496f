/*
 * Converts a message to a storage entity with the shared Gson instance and the chat store's
 * visitor ID, using empty when the ID is null, then updates it in the message repository.
 */
package app.messages.usecases

import app.message.send.MessageSender
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import mappers.EntityMapper
import network.GsonProvider

internal class MessageUpdater(val messagesRepository: MessageSender) {

    suspend fun updateMessage(message: Message?, isExistingMessage: Boolean) =
        messagesRepository.messageRepository.updateMessage(EntityMapper.toEntity(message,GsonProvider.gson,messagesRepository.chatStore.visitorId.orEmpty()),isExistingMessage)

}
