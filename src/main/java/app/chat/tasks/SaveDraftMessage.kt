package app.chat.tasks

import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel

/**
 * Saves the draft text for the current chat, if there is one.
 */
class SaveDraftMessage(
    private val viewModel: ChatViewModel,
    private val draftText: String
) {
    suspend fun run() {
        // Without a chat id the draft is dropped rather than saved.
        val chatId = viewModel.getChatId() ?: return
        viewModel.saveDraftMessage.saveDraft(chatId, draftText)
    }
}
