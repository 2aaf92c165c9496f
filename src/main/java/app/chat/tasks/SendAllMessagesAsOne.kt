/*
 * Sends the given messages as one message with a text and title through the view model; a failed
 * send shows an error message unless it was cancelled or carries code 6405.
 */
package app.chat.tasks

import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.DeviceUtil
import app.error.codes.ErrorCode
import support.FallbackErrors
import app.error.codes.SupportTopic
import java.util.concurrent.CancellationException

/**
 * Sends the given messages as one message and shows an error if that fails.
 */
class SendAllMessagesAsOne(
    private val viewModel: ChatViewModel,
    private val chatId: String,
    private val text: String,
    private val title: String,
    private val messages: List<Message>
) {
    suspend fun run() {
        viewModel.sendAllMessageAsSingleMessage(chatId, text, title, messages).apply {
            // A successful result needs no further handling.
            if (!isSuccess) {
                val error = error()
                // Cancellation failures are dropped without a message.
                if (error.exception !is CancellationException) {
                    if (error.code != null && error.code == 6405) {
                        // error code 6405 is not shown to the user
                    } else {
                        val code = ErrorCode.from(error, SupportTopic.Messages)
                        // When the mapped code has id -1, the generic fallback's message is shown
                        // instead.
                        DeviceUtil.showMessage((if (code.id == -1) FallbackErrors.GENERIC else code).message)
                    }
                }
            }
        }
    }
}
