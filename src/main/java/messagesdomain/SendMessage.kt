/*
 * handleMessage picks one of three paths: an edit goes to edit, a file to sendFile, and anything
 * else becomes a local Message that is upserted as Sending and passed to sendText. Both send paths
 * first store the message under the client id. Later repository.replace, keyed by chat id and
 * client id, swaps that row for a copy under the server's id. The network calls run on
 * Dispatchers.IO through MessageActionsApi and AttachmentUploader. Their ApiResult decides whether
 * the stored copy ends as Sent or Failure and is returned to the caller.
 */
package messagesdomain

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import java.io.File
import messagesdata.MessagesRepository
import app.chat.api.AttachmentUploader
import app.chat.api.MessageActionsApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import results.ApiResult

/**
 * Sends the visitor's message: it is shown in the conversation at once, then sent to the chat
 * server (sendText); it is marked sent on the server's answer, failed (to be retried) when the
 * server refuses it or can't be reached. A file goes to the chat server's upload (sendFile).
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
        if (editMessage != null) return edit(editMessage, message)
        // A file goes to the chat server's upload; its message shows as uploading until the server stored it.
        if (file != null) return sendFile(chatId, visitorId, clientMessageId, messageType, attachment, extras, file)
        // Until the server answers, the client id serves as both id and uniqueID; clientTime is
        // stamped when the message is built.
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
            // The quoted message comes from the store; an id the store does not hold leaves
            // replyToMessage null, while the raw id still goes to the server in sendText.
            replyToMessage = replyMessageUId?.let { repository.getMessage(it) }
            status = Message.Status.Sending
        }
        // Upserting before the network call makes the message appear at once; the later replace
        // finds this row by the same client id.
        repository.upsert(local)
        return sendText(local, replyMessageUId)
    }

    /**
     * Posts the text of [local] to its conversation on the chat server. Taken, it stands under the
     * server's id (its client id kept as its unique id, so the server's history does not double it)
     * and shows as sent; else it shows as failed.
     */
    private suspend fun sendText(local: Message, replyTo: String?): ApiResult<Unit> {
        val clientId = local.id ?: return ApiResult.serverUnreachable()
        val chatId = local.chatId ?: return ApiResult.serverUnreachable()
        // A message that carries a conversationId is addressed there, otherwise under chatId;
        // absent content is sent as an empty string.
        val result = withContext(Dispatchers.IO) { MessageActionsApi.send(local.conversationId ?: chatId, local.content.orEmpty(), clientId, replyTo) }
        val stored = result.value()
        val error = result.error
        // An answer with no error but no body is treated as a failure too, reported as
        // serverUnreachable rather than as a server error.
        if (error != null || stored == null) {
            // replyToMessage is set again after copy, as on the sent copy below, so the failed row
            // keeps its quoted message.
            repository.replace(chatId, clientId, local.copy(status = Message.Status.Failure).also { it.replyToMessage = local.replyToMessage })
            return if (error != null) ApiResult.failure(error) else ApiResult.serverUnreachable()
        }
        // The server's id replaces the client id and falls back to it when the answer has none; a
        // missing time gives serverTime 0. For example, client id "c1" and answer
        // {"id":"m9","time":1700} give id "m9", uniqueID "c1" and serverTime 1700.
        val sent = local.copy(id = stored.optString("id", clientId), uniqueID = clientId, conversationId = chatId,
            status = Message.Status.Sent, serverTime = stored.optLong("time"))
        sent.replyToMessage = local.replyToMessage
        repository.replace(chatId, clientId, sent)
        return ApiResult.success(Unit)
    }

    /**
     * Sends the new [text] of the visitor's sent message [edited] to the chat server (under the id
     * the server stored it with); the message shows the text once the server took it, and stays
     * as it was when the server refused it.
     */
    private suspend fun edit(edited: Message, text: String?): ApiResult<Unit> {
        // The conversation id is preferred over the chat id; a message with neither, or without an
        // id, fails before any call.
        val conversationId = edited.conversationId ?: edited.chatId ?: return ApiResult.serverUnreachable()
        val messageId = edited.id ?: return ApiResult.serverUnreachable()
        val result = withContext(Dispatchers.IO) { MessageActionsApi.edit(conversationId, messageId, text.orEmpty()) }
        val error = result.error
        if (error != null) return ApiResult.failure(error)
        // The stored copy is rewritten, with isEdited set, only after the server accepted the
        // edit; a message no longer in the store is left alone, and success is still returned.
        repository.getMessage(messageId)?.let { repository.upsert(it.copy(content = text, isEdited = true)) }
        return ApiResult.success(Unit)
    }

    /**
     * Shows the file message as uploading with its progress, uploads [file] under the conversation
     * and marks the message sent under the server's id, or failed (to be retried) when the server refused it. A cancelled
     * send stops the upload; CancelMessageTransfer then marks the message failed.
     */
    private suspend fun sendFile(
        chatId: String, visitorId: String, clientMessageId: String, messageType: Message.Type,
        attachment: Message.Attachment?, extras: Message.Extras?, file: File
    ): ApiResult<Unit> {
        val local = Message(id = clientMessageId).apply {
            this.chatId = chatId
            uniqueID = clientMessageId
            content = attachment?.fileName ?: file.name
            sender = visitorId
            clientTime = System.currentTimeMillis()
            this.messageType = messageType
            this.attachment = attachment
            this.extras = extras
            status = Message.Status.Uploading
        }
        repository.upsert(local)
        // Progress is set to 0 before the upload starts, each uploader callback overwrites it, and
        // removeProgress clears it afterwards on success and failure alike.
        repository.setProgress(chatId, clientMessageId, 0)
        val result = withContext(Dispatchers.IO) {
            AttachmentUploader.upload(chatId, file, attachment?.fileName ?: file.name, attachment?.mimeType ?: attachment?.type, clientMessageId) {
                repository.setProgress(chatId, clientMessageId, it)
            }
        }
        repository.removeProgress(chatId, clientMessageId)
        // As a sent text: a copy (so its row is bound again) under the server's id, its client id kept as its unique id.
        val stored = result.value()
        // On failure stored is null, so the row keeps the client id and serverTime 0 with status
        // Failure; on success the server's id and time are used, as for text.
        repository.replace(chatId, clientMessageId, local.copy(id = stored?.optString("id", clientMessageId) ?: clientMessageId,
            status = if (result.isSuccess) Message.Status.Sent else Message.Status.Failure, serverTime = stored?.optLong("time") ?: 0L))
        // isSuccess is defined as error being null, so a failed result always has an error here.
        return if (result.isSuccess) ApiResult.success(Unit) else ApiResult.failure(result.error!!)
    }
}
