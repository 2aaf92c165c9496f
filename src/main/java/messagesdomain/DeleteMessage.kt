/*
 * Deletes messages from the in-memory store by id or by type, filtering a conversation's list in
 * one step.
 */
package messagesdomain

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import messagesdata.MessagesRepository

/** Removes messages from a conversation on this device. */
class DeleteMessage(private val repository: MessagesRepository = MessagesRepository()) {

    /** Removes one message, and with [includeChainedMessages] the messages sent together with it. */
    suspend operator fun invoke(chatId: String, messageId: String, includeChainedMessages: Boolean) {
        val chained = if (includeChainedMessages) {
            // Chained ids come from the message matched by id only; if it is not found, only
            // messageId is removed.
            repository.getMessagesNow(chatId).firstOrNull { it.id == messageId }?.extras?.chainedMessageIds.orEmpty()
        } else {
            emptyList()
        }
        // Example: message m1 that chains [m2, m3] removes all three messages.
        repository.delete(chatId) { it.id == messageId || it.id in chained }
    }

    /** Removes every message of this type, such as the question or the feedback card. */
    suspend operator fun invoke(chatId: String, messageType: Message.Type) {
        repository.delete(chatId) { it.messageType == messageType }
    }
}
