/*
 * Updates a message through syncMessage with chat-detail notification enabled, first attaching the
 * referenced reply message when replyMessageId is given. After a successful result it broadcasts a
 * refresh for the chat, and it then runs onComplete on the main dispatcher.
 */
package app.chat.tasks

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SyncMessageCoroutine(
    private val viewModel: ChatViewModel,
    private val message: Message,
    private val replyMessageId: String?,
    private val dismissEditReply: Boolean,
    private val onComplete: () -> Unit,
) {
    suspend fun run() {
        val result = viewModel.syncMessage.updateMessage(updatedMessage = if (replyMessageId != null) {
            val replyingMessage = message.copy(replyMessage = viewModel.getMessage(replyMessageId))
            // This flag is set only in the reply branch, and it is set before updateMessage runs.
            viewModel.dismissEditReplyLayoutInNextUpdate = dismissEditReply
            replyingMessage
        } else {
            message
        }, onChatDetailNotification = true)
        if (result.isSuccess()) {
            viewModel.sendRefreshBroadCast(message.chatId)
        }

        // onComplete runs whether or not the update succeeded, but not if updateMessage throws.
        withContext(Dispatchers.Main) {
            onComplete.invoke()
        }
    }
}
