/*
 * A use case that stores drafts in ChatRepository.
 */
package conversationsdomain

import app.chat.repository.ChatRepository

/** Keeps the visitor's unsent text of a conversation (null chat id: the pre-chat form). */
class SaveDraftMessage(private val repository: ChatRepository = ChatRepository()) {
    suspend fun saveDraft(chatId: String?, draft: String?) {
        // A null draft is passed on unchanged; the draft-loading use case calls saveDraft(null,
        // null) to clear the form's slot.
        repository.saveDraft(chatId, draft)
    }
}
