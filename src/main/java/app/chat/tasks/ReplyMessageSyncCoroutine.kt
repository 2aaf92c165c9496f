/*
 * Updates a message through the view model's syncMessage and returns its result. When
 * replyMessageUId holds a value, the message is first copied with the message it points to
 * attached as the reply.
 */
package app.chat.tasks

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel

internal class ReplyMessageSyncCoroutine(
    private val viewModel: ChatViewModel,
    private val message: Message,
    private val forceSync: Boolean
) {
    suspend fun run(): Any? {
        val updatedMessage = if (viewModel.replyMessageUId.value != null) {
            message.copy(
                replyMessage = viewModel.getMessage(
                    viewModel.replyMessageUId.value!!
                )
            )
        } else {
            message
        }
        return viewModel.syncMessage.updateMessage(updatedMessage, forceSync)
    }
}
