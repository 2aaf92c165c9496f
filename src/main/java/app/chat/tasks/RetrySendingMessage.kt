/*
 * Retries sending one message through the view model's use case, reports the outcome to the
 * optional callback and, on failure, shows an error message unless the failure is a cancellation
 * or code 6405.
 */
package app.chat.tasks

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel
import com.zoho.livechat.android.utils.DeviceUtil
import app.error.codes.ErrorCode
import support.FallbackErrors
import app.error.codes.SupportTopic
import java.util.concurrent.CancellationException

/**
 * Retries sending a message and reports the outcome to the optional callback.
 */
class RetrySendingMessage(
    private val viewModel: ChatViewModel,
    private val message: Message,
    private val callback: ((Boolean) -> Unit)?
) {
    suspend fun run() {
        viewModel.retrySendingMessageUseCase(message.chatId, message.id).apply {
            if (isSuccess) {
                // The callback receives the use case's own boolean, not a fixed true.
                callback?.invoke(value())
            }
            if (!isSuccess) {
                val error = error()
                // The callback hears false before any error message is shown.
                callback?.invoke(false)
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
