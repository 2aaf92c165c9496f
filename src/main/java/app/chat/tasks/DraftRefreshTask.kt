package app.chat.tasks

import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel

/**
 * Loads the form draft into the current conversation and, when no message is being
 * edited, broadcasts a refresh for the chat.
 */
class DraftRefreshTask(private val viewModel: ChatViewModel) {
    suspend fun run() {
        // Without a chat id there is nothing to load or refresh, so the task does nothing.
        val chatId = viewModel.getChatId() ?: return

        viewModel.loadDraftMessageIntoConversationFromForms.loadDraftMessageIntoConversationFromForms()

        val uniqueId = viewModel.currentEditMessage.value?.uniqueID
        // A null or empty edit id both mean no edit is in progress; only then is the refresh sent.
        if (uniqueId.isNullOrEmpty()) {
            viewModel.sendRefreshBroadCast(viewModel.getChatId())
        }
    }
}
