/*
 * Suspends while the view model's cancelMessageTransfer action runs for one message of a chat.
 */
package app.chat.tasks

import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel

internal suspend fun cancelMessageTransferJob(viewModel: ChatViewModel, chatId: String, uid: String) {
    viewModel.cancelMessageTransfer.invoke(chatId, uid)
}
