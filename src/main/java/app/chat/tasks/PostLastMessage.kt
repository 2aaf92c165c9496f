/*
 * Loads the last message for the view model's own chat id and acknowledgement key and hands it to
 * the callback on the main thread.
 */
package app.chat.tasks

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun postLastMessage(viewModel: ChatViewModel, callback: (Message) -> Unit) {
    viewModel.getLastMessage.invoke(viewModel.acknowledgementKey, viewModel.chatId, true).onSuccess { message ->
        withContext(Dispatchers.Main) {
            // When getLastMessage fails, this callback is never called.
            callback.invoke(message)
        }
    }
}
