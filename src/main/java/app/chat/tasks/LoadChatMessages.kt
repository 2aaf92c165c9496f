/*
 * Fetches a chat's message flow through the view model and, for every emitted list, launches a job
 * in the caller's scope that refreshes messages, loads the draft from that list and collects
 * typing status.
 */
package app.chat.tasks

import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Collects the messages of a chat and hands every emission to the view model.
 */
class LoadChatMessages(
    private val viewModel: ChatViewModel,
    private val conversationId: String,
    private val chatId: String
) {
    suspend fun run(coroutineScope: CoroutineScope) {
        val result = viewModel.getMessagesUseCase(conversationId, chatId)
        // A failed result is ignored and run returns at once.
        if (result.isSuccess) {
            result.value().collect { messages ->
                coroutineScope.launch {
                    viewModel.refreshMessage()
                    viewModel.loadDraftMessage(messages)
                    viewModel.collectUserTypingStatus()
                }
            }
        }
    }
}
