/*
 * Deletes one message by chat id and uid, and the caller's flag becomes the deleteFiles argument.
 */
package app.chat.tasks

import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel

internal suspend fun deleteMessageWithFlag(viewModel: ChatViewModel, chatId: String, uid: String, flag: Boolean) {
    viewModel.deleteMessage.invoke(chatId, uid, deleteFiles = flag)
}
