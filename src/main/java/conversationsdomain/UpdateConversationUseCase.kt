/*
 * Updates the unread count that ChatRepository keeps for one chat.
 */
package conversationsdomain

import app.chat.repository.ChatRepository

/** Changes stored details of a conversation; a null value leaves that detail as it is. */
class UpdateConversationUseCase(private val repository: ChatRepository = ChatRepository()) {
    suspend operator fun invoke(chatId: String, unreadCount: Int? = null) {
        // Writes straight into the repository's unreadCounts map under chatId, replacing any
        // earlier count, e.g. setting 0 after the chat is read.
        if (unreadCount != null) repository.unreadCounts[chatId] = unreadCount
    }
}
