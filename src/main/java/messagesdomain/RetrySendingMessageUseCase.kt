/*
 * Rebuilds the arguments of SendMessage.handleMessage from the stored failed message and hands the
 * call to a SendMessage sharing this repository, so the retry replaces the same row.
 */
package messagesdomain

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil
import java.io.File
import messagesdata.MessagesRepository
import results.ApiResult

/**
 * Sends a failed message again, as SendMessage sends a new one under the same client id: its
 * text, or its file when the local copy is still there. It shows as sent or failed on the chat
 * server's answer.
 */
class RetrySendingMessageUseCase(private val repository: MessagesRepository = MessagesRepository()) {
    suspend fun handleMessage(message: Message, fileUploadSizeLimitExceeded: ((Message) -> Unit)?): ApiResult<Unit> {
        val chatId = message.chatId ?: return ApiResult.serverUnreachable()
        // A path whose file is gone gives null, which sends the message down SendMessage's text
        // path instead of the upload.
        val file = message.extras?.localFilePath?.let { File(it) }?.takeIf { it.exists() }
        // A message without id uses its clientTime, as text, as the client id.
        return SendMessage(repository).handleMessage(
            message.acknowledgementKey, chatId, message.sender ?: LiveChatUtil.getAVUID().orEmpty(), message.id ?: message.clientTime.toString(),
            message.replyToMessage?.id, null, message.content, message.messageType, message.attachment, message.extras,
            message.respondedMessage, file
        )
    }
}
