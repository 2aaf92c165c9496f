/*
 * Looks the message up by id and returns silently when the store lacks it; otherwise it flips
 * isRead in place and tells the store its chat changed.
 */
package messagesdomain

import messagesdata.MessagesRepository

/** Marks a message as read on this device (the chat server is not told; it is not reachable here). */
class ReadMessage(private val repository: MessagesRepository = MessagesRepository()) {
    suspend fun handleMessage(conversationId: String?, messageId: String) {
        val message = repository.getMessage(messageId) ?: return
        if (!message.isRead) {
            message.isRead = true
            message.chatId?.let { repository.notifyChanged(it) }
        }
    }
}
