package messagesdomain

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import java.io.File
import messagesdata.MessagesRepository
import results.ApiResult

/**
 * Sends the visitor's message: it is shown in the conversation at once, then sent to the chat
 * server. The server is not reachable here, so the message ends as failed (it can be retried).
 */
class SendMessage(private val repository: MessagesRepository = MessagesRepository()) {
    suspend fun handleMessage(
        acknowledgementKey: String?,
        chatId: String,
        visitorId: String,
        clientMessageId: String,
        replyMessageUId: String?,
        editMessage: Message?,
        message: String?,
        messageType: Message.Type,
        attachment: Message.Attachment?,
        extras: Message.Extras?,
        respondedMessage: Message.RespondedMessage?,
        file: File?
    ): ApiResult<Unit> {
        // An edit changes the message on the server only; the shown text stays until it answers.
        if (editMessage != null) return ApiResult.serverUnreachable()
        val local = Message(id = clientMessageId).apply {
            this.chatId = chatId
            uniqueID = clientMessageId
            content = message
            sender = visitorId
            clientTime = System.currentTimeMillis()
            this.messageType = messageType
            this.attachment = attachment
            this.extras = extras
            this.respondedMessage = respondedMessage
            replyToMessage = replyMessageUId?.let { repository.getMessage(it) }
            status = Message.Status.Failure
        }
        repository.upsert(local)
        return ApiResult.serverUnreachable()
    }
}
