/*
 * Serializes the extras to JSON with the shared Gson instance and passes them to
 * updateMessageExtras together with the view model's current chat id and the given chat id. It
 * does nothing when the view model has no chat id, and null extras are passed as null.
 */
package app.chat.tasks

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel
import network.GsonProvider

internal class UpdateMessageExtrasJob(
    private val viewModel: ChatViewModel,
    private val chatId: String,
    private val extras: Message.Extras?,
) {
    suspend operator fun invoke() {
        val currentChatId = viewModel.chatId ?: return
        viewModel.updateMessageExtras.invoke(
            currentChatId,
            chatId,
            extras?.let { GsonProvider.gson.toJson(it) },
        )
    }
}
