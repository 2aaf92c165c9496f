/*
 * Resets the view model's reply or edit state when the message being replied to or edited is found
 * in the list and marked deleted.
 */
package app.chat.tasks

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel

/**
 * Resets the reply/edit state when the message it refers to has been deleted.
 */
class ClearDeletedMessageAction(
    private val messages: List<Message>,
    private val viewModel: ChatViewModel
) {
    suspend fun run() {
        val replyMessage = messages.find { message ->
            message.uniqueID == viewModel.replyMessageUId.value ||
                message.uniqueID == viewModel.currentEditMessage.value?.uniqueID
        }

        // No match yields null, so nothing is reset.
        if (replyMessage?.isDeleted == true) {
            viewModel.resetMessageActionState()
        }
    }
}
