/*
 * Feeds each changed list of a chat's transfer progress to the view model until the flow ends or
 * the coroutine is cancelled.
 */
package app.chat.tasks

import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

internal suspend fun observeTransferProgress(viewModel: ChatViewModel, chatId: String) {
    // On failure nothing is collected, and collectLatest cancels a handler still running when a
    // newer list arrives.
    viewModel.getMessageDataTransferProgressUseCase(chatId).onSuccess { progressFlow ->
        progressFlow.distinctUntilChanged(ProgressListEquality).collectLatest { progressList ->
            viewModel.onMessageTransferProgress(progressList)
        }
    }
}
