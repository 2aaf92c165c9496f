package app.message.send

import android.app.Application
import app.conversation.ConversationsRepository
import app.coroutines.CoroutineScopes
import app.coroutines.Locks
import network.GsonProvider
import app.message.domain.MessageGateway
import app.messages.usecases.ReconnectionReason
import app.message.mapper.MessageMapper
import app.message.model.AttachmentType
import app.prefs.PreferenceStore
import app.result.ApiResult
import app.result.DataResultFactory
import app.session.SessionConfig
import app.util.NumberUtils
import com.google.gson.JsonObject
import com.tiktok.appevents.m
import com.zoho.livechat.android.modules.common.data.remote.responses.SalesIQResponse
import com.zoho.livechat.android.modules.common.data.remote.responses.`SalesIQResponse$Error$ErrorResponse`
import com.zoho.livechat.android.modules.common.data.remote.responses.b_2
import com.zoho.livechat.android.modules.common.data.remote.responses.c_2
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil
import java.io.File
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

// Part of the MessageSender class holding the send-message flow: it stores a new message
// locally, sends it to the server and handles the result.
// Members used here but declared elsewhere in the class:
//   fun sendWithList(sender: MessageSender, s1: String, list: List<String>, k: PendingSend?): Any?
//   suspend fun syncMessages(b: String?, c1: String?, d1: String?, e1: String?, f1: String?, g: Long?, h1: Long?, m1: Boolean, a1: ReconnectionReason?, z: Boolean, n1: Boolean): Any?
//   fun scheduleSync(s1: String?, s2: String?, integer: Int?)
//   suspend fun saveMessages(list: List<Any?>, b: Boolean?): Any?
//   suspend fun sendNewMessage(s1: String?, s2: String?, s3: String?, s4: String?, s5: String?, f: Message.f_2?, e: Message.e_2, attachment: Message.Attachment?, extras: Message.Extras?, message: Message.RespondedMessage?, entity: MessageEntity?): Any?
//   suspend fun handleSendFailure(b: String, c1: String): Any?
//   suspend fun retryChainedMessages(b: String, c1: String): Any?
//   suspend fun deleteMessage(s1: String, s2: String): Any?
//   fun getChatStore(): SessionConfig
//   fun getConversationsLocalDataSource(): ConversationsLocalDataSource
//   suspend fun getLastMessage2(s1: String, s2: String, b: Boolean?): Any?
//   suspend fun getEdgeMessage(s1: String, s2: String, d: Message.d_2): Any?
//   fun getMessageRepository(): MessageRepository
//   fun getReadReceiptRepository(): RemoteMessageDataSource
//   fun onUploadProgress(conversationId: String?, progress: Int)
//   suspend fun awaitWmsAcknowledgement(chatId: String?, conversationId: String?, messageId: String?)
class MessageSender(
    val application: Application,
    val chatRepository: Lazy<*>,
    val chatApi: Lazy<*>,
    val attachmentDao: Lazy<*>,
    val attachmentApi: Lazy<*>,
    val chatRepository2: Lazy<ConversationsRepository>,
    val attachmentRepository: Lazy<*>,
    val cacheApi: Lazy<*>,
    val preferences: PreferenceStore
) : MessageGateway {

    companion object {
        @JvmField
        var instance: MessageSender? = null

        @JvmField
        val lock = Any()
    }

    suspend fun sendMessage4(
        chatKey: String?,
        conversationId: String?,
        chatId: String?,
        messageId: String?,
        messageUniqueId: String?,
        messageText: String?,
        messageType: Message.f_2?,
        attachment: Message.Attachment? = null,
        extras: Message.Extras? = null,
        respondedMessage: Message.RespondedMessage? = null,
        files: List<File>? = null,
        retryType: SendRetryType? = null,
        isEditMessage: Boolean = false,
        isReplyMessage: Boolean = false
    ): ApiResult<Unit> {
        // With no screen name nothing is stored or sent; the whole call resolves to a failure
        // result built at the end of the expression.
        val screenName = SessionConfig.getScreenName()
        val uploadProgressListener = { progress: Int -> onUploadProgress(conversationId, progress) }
        val response = screenName?.let {
            // Only a first attempt that is not an edit creates the local row; retries and edits
            // reuse the row that already exists.
            if (retryType == null && !isEditMessage) {
                // Any attachment or non-empty file list makes this an upload, so the row starts as
                // Uploading rather than Sending.
                val status = if (attachment != null || !files.isNullOrEmpty()) {
                    // Files over the upload size limit are marked as failed right away
                    if (NumberUtils.parseLong(extras?.localFileSize.toString()) >= 51200000L) {
                        Message.e_2.Failure
                    } else {
                        Message.e_2.Uploading
                    }
                } else {
                    Message.e_2.Sending
                }
                // The entity already stored under this unique id, if any, is passed along so the
                // new row can take it into account.
                val entity = getMessageRepository().findMessage(chatId, conversationId, null, messageUniqueId, null).data
                sendNewMessage(
                    chatKey,
                    conversationId,
                    chatId,
                    messageId,
                    messageText,
                    messageType,
                    status,
                    attachment,
                    extras,
                    respondedMessage,
                    entity
                )
            }
            // This check runs after the local row may already have been written, so a failed edit
            // or reply with a null unique id can still leave that row in place.
            if ((isEditMessage || isReplyMessage) && messageUniqueId == null) {
                return DataResultFactory.failure(
                    ApiResult.Companion,
                    Throwable("Message unique Id must be a non null value to ${if (isEditMessage) "edit " else "reply to "} a message")
                )
            }
            // Setting this system property to exactly "true" makes every send fail without a
            // network call; any other value sends normally.
            val forceFailMessageSending = System.getProperty("force_fail_message_sending", "false")
            val request: SalesIQResponse<Unit> = if (forceFailMessageSending?.toBooleanStrictOrNull() == true) {
                SalesIQResponse.Companion.b(Throwable("Message sending failed for testing"))
            } else {
                val webTabId = GsonProvider.getPreferences().getString("sid", null)
                val sessionId = GsonProvider.getPreferences().getString("utssid", null)
                val chatJson: JsonObject? = respondedMessage?.let {
                    GsonProvider.gson.toJsonTree(it)
                }?.let { m.d(it) }

                // Explicit files take precedence; otherwise the single file at the locally stored
                // path is uploaded, and with neither the list is null.
                val fileList = files ?: extras?.localFilePath?.let { listOf(File(it)) }

                // Voice notes always upload under this fixed name, whatever the attachment's own
                // file name is.
                val fileNameStr = if (extras?.uploadFileType == AttachmentType.VoiceNote) "Voice note.mp3" else attachment?.fileName

                getReadReceiptRepository().sendMessage(
                    screenName,
                    chatId,
                    messageId,
                    webTabId,
                    sessionId,
                    messageUniqueId,
                    messageText,
                    chatJson,
                    fileList,
                    fileNameStr,
                    extras?.uploadFileType ?: AttachmentType.Text,
                    attachment?.type,
                    uploadProgressListener,
                    isEditMessage,
                    isReplyMessage,
                    if (retryType == SendRetryType.WmsFailedRetry) true else null
                )
            }
            // A sync is scheduled for any message that carried an attachment, files or a local
            // file path.
            if (request.isSuccess) {
                if ((attachment ?: files ?: extras?.localFilePath) != null) {
                    scheduleSync(conversationId, messageId, null)
                }
                // Under the message mutex, a row still found here means the WMS echo has not
                // arrived yet, so the row is moved to WaitingForWms and a watcher is launched in
                // the app scope to outlive this call.
                Locks.messageMutex.withLock {
                    val entity = getMessageRepository().getMessage(chatId, conversationId, messageId).data
                    val message = entity?.let {
                        MessageMapper.toMessage(it, application)
                    }
                    LiveChatUtil.log("WmsDelay Message sent in API, ".concat(if (message != null) "Message is yet to be received from WMS" else "Message has been received from WMS"))
                    if (message != null) {
                        getMessageRepository().updateMessageStatus(conversationId, messageId, Message.e_2.WaitingForWms)
                        CoroutineScopes.appScope.launch {
                            awaitWmsAcknowledgement(chatId, conversationId, messageId)
                        }
                    }
                }
            } else {
                // A missing error is replaced by a placeholder with code -1, so a code is still
                // passed to the error handler.
                val error = request.error
                val code = (error ?: b_2(
                    `SalesIQResponse$Error$ErrorResponse`(`SalesIQResponse$Error$ErrorResponse`.Error(-1, "Error is null")),
                    null,
                    5
                )).d
                if (code != null) {
                    getConversationsLocalDataSource().handleError(chatId, code)
                }
                // 6405 triggers a sync from the bottom of the conversation instead of marking the
                // message failed; 6402 and 6400 go to the conversation repository; every other
                // code marks the message as Failure.
                if (code == 6405) {
                    syncMessages(chatKey, chatId, conversationId, null, null, null, null, false, ReconnectionReason.Bottom, false, false)
                } else if (code == 6402 || code == 6400) {
                    chatRepository2.value.handleSendRejection(chatId)
                } else {
                    getMessageRepository().updateMessageStatus(conversationId, messageId, Message.e_2.Failure)
                }
            }
            request
        } ?: SalesIQResponse.Companion.b(Throwable("screenName must not be null for sendMessage()"))
        // The response, success or failure, is converted into the ApiResult returned to callers.
        return c_2.c(response)
    }

}
