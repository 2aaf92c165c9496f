/*
 * Loads every stored message once and sets, on each chat, the first message whose chatId equals
 * the chat's chid as its last message. The chats are changed in place and returned in the same
 * order.
 */
package app.chat.launch

import app.messages.usecases.MessagesRepositoryHolder12
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message

object ChatLastMessageAttacher {
    suspend fun execute(chats: ArrayList<SalesIQChat>): List<SalesIQChat> {
        val repository = ChatStartManager.getPendingStartLazy().value as MessagesRepositoryHolder12
        val result = repository.messagesRepository.getMessages()
        // When the result holds no data, messages is null and every chat is returned unchanged.
        val messages = result.getData() as List<Message>?
        
        return chats.map { chat ->
            if (messages != null) {
                val lastMessage = messages.find { it.chatId == chat.getChid() }
                if (lastMessage != null) {
                    chat.setLastMessage(lastMessage)
                }
            }
            chat
        }
    }
}
