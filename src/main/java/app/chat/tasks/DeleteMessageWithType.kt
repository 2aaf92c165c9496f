/*
 * Calls the view model's deleteMessage with a chat id and a message type, passed by name, and no
 * uid.
 */
package app.chat.tasks

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel

internal suspend fun deleteMessageWithType(viewModel: ChatViewModel, chatId: String, messageInputType: Message.Type) {
    viewModel.deleteMessage.invoke(chatId, messageType = messageInputType)
}
