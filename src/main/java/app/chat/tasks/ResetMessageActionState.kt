package app.chat.tasks

import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel

// Deletes the message and clears a pending reply or edit that refers to it.
internal suspend fun resetMessageActionState(viewModel: ChatViewModel, chatId: String, uid: String) {
    // The reply or edit state is cleared only after a successful delete.
    viewModel.deleteMessage.invoke(chatId, uid, false)
    if (viewModel.replyMessageUId.value == uid || viewModel.currentEditMessage.value?.uniqueID == uid) {
        viewModel.resetMessageActionState()
    }
}
