package app.message.send

import android.app.Application
import app.lambdas.DispatchLambda
import com.google.gson.Gson
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.ChatCache
import domain.MessagingRepository
import extensions.isNotNullOrEmpty
import extensions.orZero
import network.GsonProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.job
import kotlin.coroutines.coroutineContext
import mapper.toMessage
import mapper.toMessageEntity
import mapper.toMessages
import repository.MessageRepository
import result.ApiResult
import session.SessionConfig

class MessageSender(private val application: Application) : MessagingRepository {
    companion object {
        @JvmStatic
        val gson: Gson get() = GsonProvider.gson

        @JvmField
        var instance: MessageSender? = null

        @JvmField
        val lock = Object()

        // Joins the names of all pairs whose value is missing and ends the text with a period.
        @JvmStatic
        fun buildMissingValuesMessage(list: ArrayList<Pair<Any?, String>>): String {
            // For example, [(null, "name"), ("", "email"), ("x", "phone")] gives "name, email.";
            // an empty list gives ".".
            return "${list.filter { it.first == null || it.first.toString().isEmpty() }.joinToString(", ") { it.second }}."
        }

        @JvmStatic
        suspend fun sendWithList(sender: MessageSender, chatId: String, list: List<Message>) = sender.syncTimes(
            chatId, list, true
        )
    }

    val messageRepository: MessageRepository by lazy(DependencyProvider.messageRepositoryProvider)

    val attachmentRepository by lazy(DependencyProvider.appUpdateStoreProvider)

    val readMessageSyncController by lazy(DependencyProvider.readReceiptRepositoryProvider)

    val syncRepository by lazy(ConversationsDataSourceProvider.INSTANCE)

    val chatServices by lazy(ServiceFactory(this, 1))

    val sessionConfig: SessionConfig by lazy(DependencyProvider.sessionConfigProvider)

    val messageCache by lazy(ServiceFactory(this, 0))

    private val messageCallback = DispatchLambda(this, 3)

    // Turns the stored inline form message back into a text message whose form is marked as not submitted.
    suspend fun getLocalEntityForForm(messageId: String): ApiResult<*> {
        var formMessage: Message? = null
        val result = messageRepository.getMessagesFlow(null, messageId, Message.MessageType.InlineForm)
        if (result.isSuccess) {
            val entities = (result.data as Flow<List<MessageEntity>?>).firstOrNull()
            val meta = entities?.let { list ->
                val formMeta = if (list.isNotEmpty()) {
                    val entity = list.firstOrNull()
                    val message = entity?.toMessage(application, gson, messageCallback = messageCallback)
                    formMessage = message
                    // The meta is turned into JSON and read back as Message.Meta before copy
                    // changes it.
                    com.bumptech.glide.d_2.m(gson, gson.toJson(message?.meta), Message.Meta::class.java) as Message.Meta?
                } else {
                    null
                }
                // Only the first stored form is used, and its meta is marked as not submitted;
                // with no stored form the meta stays null.
                formMeta?.copy(isSubmitted = false)
            }
            if (formMessage != null) {
                val updatedMessage = formMessage!!.copy(messageType = Message.MessageType.Text, meta = meta)
                // A missing current user id is passed as an empty string.
                val entity = updatedMessage.toMessageEntity(gson, sessionConfig.getCurrentUserId() ?: "")
                messageRepository.insertMessage(entity, false)
            }
        }
        // On success the caller gets Unit, even when no form message was found.
        return if (result.isSuccess) result.withData(Unit) else result
    }

    // The result data tells whether the resent attachment is a large file.
    suspend fun resendMessage(chatId: String, messageId: String): ApiResult<*> {
        var isLargeFile = false
        var sendResult: ApiResult<*>? = null
        val messageResult = messageRepository.getMessage(chatId, null, null, messageId)
        if (messageResult.isSuccess) {
            val message = messageResult.data?.toMessage(application, gson, messageCallback = messageCallback)
            // A message listing chained ids is resent together with its chain; otherwise only this
            // message is resent.
            if (message?.extras?.chainedMessageIds == null) {
                val hasExtras = message?.extras != null
                val previousStatus = message?.status
                // The status is changed before sending, so previousStatus must be read first.
                messageRepository.updateMessageStatus(
                    chatId,
                    messageId,
                    if (hasExtras) Message.Status.Uploading else Message.Status.Sending
                )
                if (hasExtras) {
                    // Storing this coroutine's job under "chatId_messageId" lets the running
                    // upload be found by that key while it is in progress.
                    ChatCache.uploadJobs["${chatId}_$messageId"] = coroutineContext.job
                }
                // Without a conversation id nothing is sent, and the result falls back to the
                // lookup result.
                if (message != null && message.conversationId != null) {
                    // Attachments whose local size is at least 51,200,000 bytes are flagged as
                    // large; a missing size counts as zero, so it is never large.
                    if (message.extras?.localFileSize.orZero() >= 51200000L) {
                        isLargeFile = true
                    }
                    // The retry type follows the status the message had before it was reset to
                    // Sending or Uploading above.
                    val retryType = if (previousStatus == Message.Status.WmsFailure) RetryType.WmsFailedRetry else RetryType.GeneralRetry
                    sendResult = sendNewMessage(
                        message.acknowledgementKey,
                        chatId,
                        message.conversationId!!,
                        messageId,
                        message.replyTo?.uniqueID,
                        message.content,
                        message.messageType,
                        message.attachment,
                        message.extras,
                        message.respondedMessage,
                        null,
                        retryType
                    )
                }
            } else {
                // Chained messages are marked for sending again and resent together.
                val chainedMessages = messageRepository.getMessagesByIds(message?.extras?.chainedMessageIds!!)
                    .toMessages(application, gson)
                var hasWmsFailure = false
                for (chainedMessage in chainedMessages) {
                    // Once any chained message has a WmsFailure status, the whole chain is retried
                    // as a WMS failure.
                    if (!hasWmsFailure) {
                        hasWmsFailure = chainedMessage.status == Message.Status.WmsFailure
                    }
                    messageRepository.updateMessageStatus(
                        chainedMessage.chatId,
                        chainedMessage.id,
                        if (chainedMessage.extras?.localFilePath.isNotNullOrEmpty()) Message.Status.Uploading else Message.Status.Sending
                    )
                }
                sendResult = syncMessageTimes(
                    message.acknowledgementKey,
                    message.chatId,
                    message.conversationId!!,
                    chainedMessages,
                    if (hasWmsFailure) RetryType.WmsFailedRetry else RetryType.GeneralRetry
                )
            }
        }
        val mappedResult = if (messageResult.isSuccess) messageResult.withData(isLargeFile) else messageResult
        val finalSendResult = sendResult
        if (finalSendResult != null) {
            // A send result, when there is one, wins over the lookup result; on success its data
            // becomes the large-file flag.
            return if (finalSendResult.isSuccess) finalSendResult.withData(isLargeFile) else finalSendResult
        }
        return if (mappedResult.isSuccess) mappedResult.withData(isLargeFile) else mappedResult
    }
}
