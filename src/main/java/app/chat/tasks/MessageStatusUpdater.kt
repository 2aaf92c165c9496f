/*
 * Passes one chat id, message id and status to the view model's updateMessageStatus, and run
 * suspends until that call returns.
 */
package app.chat.tasks

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel

internal class MessageStatusUpdater(private val viewModel: ChatViewModel, private val chatId: String, private val messageId: String, private val status: Message.Status) {
    suspend fun run(){
        viewModel.updateMessageStatus.invoke(chatId, messageId, status)
    }
}
