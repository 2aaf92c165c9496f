/*
 * Sends one chat message through the view model's sendMessage use case and turns a failure into a
 * user-facing message. The retry flags are set from which identifiers were passed in. Cancelled
 * sends and code 6405 end quietly, while every other error is resolved against the Messages
 * support topic before being shown.
 */
package app.chat.tasks

import app.error.codes.DefaultErrors
import app.error.codes.SupportTopic
import app.error.codes.resolveError
import com.zoho.livechat.android.modules.common.result.SalesIQResult
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel
import com.zoho.livechat.android.utils.DeviceUtil
import java.io.File
import java.util.concurrent.CancellationException

internal class SendMessageJob(
    private val viewModel: ChatViewModel,
    private val chatId: String,
    private val messageText: String,
    private val customData: String?,
    private val uniqueId: String?,
    private val localId: String?,
    private val message: Message?,
    private val tag: String?,
    private val sendOptions: Message.MessageType,
    private val attachment: Message.Attachment?,
    private val extras: Message.Extras?,
        private val respondedMessage: Message.RespondedMessage?,
    private val file: File?,
) {
    suspend operator fun invoke() {
        // localId takes precedence over the existing message's uniqueID; with neither set, the
        // send goes out with a null uniqueID.
        val resolvedUniqueId = localId ?: message?.uniqueID
        // isRetried is true whenever an existing message was passed, and isFromRetriedQueue only
        // when localId is set. A single file is wrapped as a one-element list, and no file gives
        // null.
        val responseResult = viewModel.sendMessage.invoke(
            chatId = chatId,
            message = messageText,
            customData = customData,
            replyParamUniqueID = uniqueId,
            uniqueID = resolvedUniqueId,
            tag = tag,
            sendOptions = sendOptions,
            file = file?.let { listOf(it) },
            attachment = attachment,
            extras = extras,
            respondedMessage = respondedMessage,
            isRetried = message != null,
            isFromRetriedQueue = localId != null,
        )
        if (!responseResult.isSuccess) {
            // Assumes a failed result always carries a SalesIQResult.Error; any other error type
            // would throw here.
            val errorInfo = responseResult.error as SalesIQResult.Error
            // Cancelled sends and error code 6405 are not reported to the user
            if (errorInfo.cause is CancellationException ||
                errorInfo.code == 6405
            ) {
                return
            }
            val serverError = errorInfo.resolveError(SupportTopic.Messages)
            // A resolved code of -1 is swapped for DefaultErrors.GENERIC, so the user always sees
            // some message; any other code keeps its own message resource.
            val terminalError = if (serverError.code == -1) {
                DefaultErrors.GENERIC
            } else {
                serverError
            }
            DeviceUtil.showMessage(terminalError.messageResId)
        }
    }
}
