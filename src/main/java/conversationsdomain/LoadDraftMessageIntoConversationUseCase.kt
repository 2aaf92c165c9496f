/*
 * Moves a pre-chat draft, which is stored under a null chat id, to the chat started most recently.
 */
package conversationsdomain

import app.chat.repository.ChatRepository
import com.zoho.livechat.android.utils.LiveChatUtil

/** Moves the text typed into the pre-chat form into the conversation that the form started. */
class LoadDraftMessageIntoConversationUseCase(private val repository: ChatRepository = ChatRepository()) {
    suspend fun loadDraftMessageIntoConversationFromForms() {
        // When there is no recent chat, the draft stays under the null key for later.
        val chatId = LiveChatUtil.getRecentChat()?.chid ?: return
        val draft = repository.getDraft(null) ?: return
        // The draft is copied before the null slot is cleared, so an interruption between the two
        // steps leaves the text under both keys rather than under neither.
        repository.saveDraft(chatId, draft)
        repository.saveDraft(null, null)
    }
}
