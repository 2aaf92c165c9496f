/*
 * Searches the chat's current message list for the id, sets the status in place and notifies that
 * chat; when nothing matches, nothing is changed or notified.
 */
package messagesdomain

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import messagesdata.MessagesRepository

/** Sets the send status of a stored message. */
class UpdateMessageStatus(private val repository: MessagesRepository = MessagesRepository()) {
    suspend operator fun invoke(chatId: String, messageId: String, status: Message.Status) {
        val message = repository.getMessagesNow(chatId).firstOrNull { it.id == messageId } ?: return
        message.status = status
        repository.notifyChanged(chatId)
    }
}
