/*
 * Stores chat messages in the local message store, sends them to the server, tracks each message's
 * status and pulls message history back down. A send usually writes the row first with a Sending,
 * Uploading or Failure status and then calls the remote source. On success the row is checked
 * under a mutex: if it is still there it becomes WaitingForWms and a coroutine launched on the app
 * scope waits for the server's acknowledgement. On failure the error code either triggers a sync
 * or rejection handling, or the row is marked Failure. The sync methods fetch pages by direction,
 * save or merge them and keep per-chat sync times. A stored sync time of -2 marks a direction that
 * has nothing more to load.
 */
package app.message.send

import android.app.Application
import app.lambdas.DispatchLambda
import com.google.gson.Gson
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.ChatCache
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
import com.zoho.livechat.android.modules.common.data.remote.responses.SalesIQResponse
import com.zoho.livechat.android.modules.common.data.remote.responses.toResult
import com.zoho.livechat.android.utils.LiveChatUtil
import common.appScope
import common.messagesMutex
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import mappers.toMessage
import util.toLongValue
import java.io.File
import app.coroutines.CoroutineScopes
import app.coroutines.Locks
import app.messages.usecases.ReconnectionReason
import app.message.model.AttachmentType
import app.result.DataResultFactory
import app.util.NumberUtils
import com.google.gson.JsonObject
import com.tiktok.appevents.m
import com.zoho.livechat.android.modules.common.data.remote.responses.`SalesIQResponse$Error$ErrorResponse`
import com.zoho.livechat.android.modules.common.data.remote.responses.b_2
import com.zoho.livechat.android.modules.common.data.remote.responses.c_2
import clock.now
import com.zoho.livechat.android.modules.messages.data.remote.responses.MessageResponse
import concurrency.AppDispatchers
import formatting.MessageFormatter
import mapper.toEntity
import mapper.toMessageEntities
import text.TextFormatter
import time.TimeUtils
import util.encode
import util.isValid
import config.ChatConfigKey
import mapper.MessageMapper
import preference.PreferenceKeyNames
import result.ApiError
import com.zoho.livechat.android.modules.common.data.remote.responses.toSalesIQResult
import com.zoho.livechat.android.modules.messages.domain.entities.MessageSyncData
import errors.MappingError
import extensions.toIntValue
import mappers.toMessageEntities
import repositories.MessagesRepository
import results.SalesIQResult
import throwables.toErrorMessage
import utils.isNotNull
import utils.parseInteger
import app.message.AttachmentApi
import app.message.AttachmentDao
import app.message.CacheApi
import app.message.ChatApiFactory
import com.obtarix.routemap.R
import com.zoho.livechat.android.models.SalesIQChat
import domain.MessageOperations
import core.errors.ChatError
import core.errors.NamedError
import extensions.orDefault
import network.AttachmentRepository
import sync.SyncDirection
import waiting.WaitingChatStore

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

// This excerpt shows one part of the class MessageSender: the coroutine methods that sync,
// schedule, update, save and send messages and fetch visitor information.
// Members used here and declared in other parts:
//   fun getConversationsLocalDataSource(): ConversationsLocalDataSource
//   fun getMessageRepository(): MessageRepository
//   fun getReadReceiptRepository(): RemoteMessageDataSource
//   fun getSessionConfig(): SessionConfig

class MessageSender(val application: Application) : MessageOperations, MessagesRepository {
    companion object {
        /**
         * This is a getter, not a stored field, so every read returns whatever GsonProvider.gson
         * holds at that moment.
         */
        @JvmStatic
        val gson: Gson get() = GsonProvider.gson

        @JvmField
        var instance: MessageSender? = null

        @JvmField
        val lock = Object()

        // Joins the names of all pairs whose value is missing and ends the text with a period.
        @JvmStatic
        fun buildMissingValuesMessage(list: ArrayList<Pair<Any?, String>>): String {
            // A value counts as missing when it is null or its toString() is empty. For example,
            // pairs (null, "zldt"), ("abc", "screenName") and ("", "conversationId") give "zldt,
            // conversationId.", and a list with nothing missing gives just ".".
            return "${list.filter { it.first == null || it.first.toString().isEmpty() }.joinToString(", ") { it.second }}."
        }

        /**
         * Delegates to syncTimes on the given sender with the flag set to true and returns
         * whatever that call returns.
         */
        @JvmStatic
        suspend fun sendWithList(sender: MessageSender, chatId: String, list: List<Message>) = sender.syncTimes(
            chatId, list, true
        )
    }

    /**
     * Built on first access from the provider function, and every later read gets the same object;
     * the other `by lazy` properties below work the same way.
     */
    val messageRepository: MessageRepository by lazy(DependencyProvider.messageRepositoryProvider)

    val readMessageSyncController by lazy(DependencyProvider.readReceiptRepositoryProvider)

    val syncRepository by lazy(ConversationsDataSourceProvider.INSTANCE)

    /**
     * chatServices and messageCache are both built by ServiceFactory bound to this instance and
     * differ only in the integer argument (1 and 0).
     */
    val chatServices by lazy(ServiceFactory(this, 1))

    val sessionConfig: SessionConfig by lazy(DependencyProvider.sessionConfigProvider)

    val messageCache by lazy(ServiceFactory(this, 0))

    /**
     * Handed to the entity-to-message mapping in getLocalEntityForForm and resendMessage.
     */
    private val messageCallback = DispatchLambda(this, 3)

    /**
     * Unlike the properties above, these are Lazy holders themselves, so callers read .value.
     * chatRepository and chatRepository2 are separate holders, so each builds its own
     * MessageRepository on first use.
     */
    val chatRepository = lazy { MessageRepository(application) }
    val chatApi = lazy { ChatApiFactory }
    val attachmentDao = lazy { AttachmentDao.getInstance(application) }
    val attachmentApi = lazy { AttachmentApi }
    val chatRepository2 = lazy { MessageRepository(application) }
    /**
     * Receives the Lazy holders of chatRepository2, chatApi, attachmentDao and attachmentApi
     * rather than their values.
     */
    val attachmentRepository = lazy { AttachmentRepository(application, chatRepository2, chatApi, attachmentDao, attachmentApi) }
    val cacheApi = lazy { CacheApi }

    // Decides per chat whether its pending feedback messages are removed; also handed to the mapper
    val preferences: (Boolean, String?) -> Boolean

    /**
     * Passed as the formatter when updateMessageFeedback maps the stored feedback entity back to a
     * Message.
     */
    private val messageFormatter: MessageFormatter

    /**
     * Each read forces attachmentDao. readMessage and deleteMessage make their network calls
     * through this getter.
     */
    val readReceiptRepository
        get() = attachmentDao.value

    /**
     * Each read forces attachmentApi.
     */
    val conversationsLocalDataSource
        get() = attachmentApi.value

    /**
     * Each read forces cacheApi. deleteMessage, submitResponse and readMessage take the chat id,
     * session id and read-receipt flag from it.
     */
    val chatStore
        get() = cacheApi.value

    // Turns the stored inline form message back into a text message whose form is marked as not submitted.
    suspend fun getLocalEntityForForm(messageId: String): ApiResult<*> {
        // This is set inside the lambda below. It stays null when the query fails, the flow emits
        // nothing or an empty list, or the first entity maps to null, and in each of those cases
        // nothing is rewritten.
        var formMessage: Message? = null
        // Looks up InlineForm messages with messageId passed as the second argument.
        val result = messageRepository.getMessagesFlow(null, messageId, Message.MessageType.InlineForm)
        if (result.isSuccess) {
            // Only the first emission of the flow is read. The cast assumes the result data is a
            // flow of entity lists.
            val entities = (result.data as Flow<List<MessageEntity>?>).firstOrNull()
            val meta = entities?.let { list ->
                val formMeta = if (list.isNotEmpty()) {
                    val entity = list.firstOrNull()
                    val message = entity?.toMessage(application, gson, messageCallback = messageCallback)
                    formMessage = message
                    // The message's meta is serialized with gson and then turned back into a
                    // Message.Meta. A null result leaves the rewritten message with null meta
                    // instead of a copy marked not submitted.
                    com.bumptech.glide.d_2.m(gson, gson.toJson(message?.meta), Message.Meta::class.java) as Message.Meta?
                } else {
                    null
                }
                formMeta?.copy(isSubmitted = false)
            }
            if (formMessage != null) {
                // Only the type (now Text) and meta change, and every other field of the stored
                // form message is kept.
                val updatedMessage = formMessage!!.copy(messageType = Message.MessageType.Text, meta = meta)
                // When there is no current user id, an empty string is passed to the mapper.
                val entity = updatedMessage.toMessageEntity(gson, sessionConfig.getCurrentUserId() ?: "")
                messageRepository.insertMessage(entity, false)
            }
        }
        // On success the data is replaced by Unit, even when no form message was found; a failed
        // query result is returned unchanged.
        return if (result.isSuccess) result.withData(Unit) else result
    }

    // The result data tells whether the resent attachment is a large file.
    suspend fun resendMessage(chatId: String, messageId: String): ApiResult<*> {
        // This becomes the data of the returned result, so the caller learns whether the resent
        // file met the size threshold checked below.
        var isLargeFile = false
        var sendResult: ApiResult<*>? = null
        val messageResult = messageRepository.getMessage(chatId, null, null, messageId)
        if (messageResult.isSuccess) {
            val message = messageResult.data?.toMessage(application, gson, messageCallback = messageCallback)
            // This branch is also taken when the lookup mapped to null. In that case the status is
            // still set to Sending, but the send below is skipped because message is null.
            if (message?.extras?.chainedMessageIds == null) {
                val hasExtras = message?.extras != null
                val previousStatus = message?.status
                // The status is updated before the send is attempted: Uploading when the message
                // has extras, otherwise Sending.
                messageRepository.updateMessageStatus(
                    chatId,
                    messageId,
                    if (hasExtras) Message.Status.Uploading else Message.Status.Sending
                )
                if (hasExtras) {
                    // The running coroutine's Job is stored under a key of chatId and messageId
                    // joined by an underscore, for example "c1_m9", so the upload can be found by
                    // that key.
                    ChatCache.uploadJobs["${chatId}_$messageId"] = coroutineContext.job
                }
                if (message != null && message.conversationId != null) {
                    // A null localFileSize counts as 0. A size of 51200000 or more only sets
                    // isLargeFile; the message is still sent.
                    if (message.extras?.localFileSize.orZero() >= 51200000L) {
                        isLargeFile = true
                    }
                    // A message that previously ended in WmsFailure is resent as WmsFailedRetry,
                    // and any other previous status is resent as GeneralRetry.
                    val retryType = if (previousStatus == Message.Status.WmsFailure) RetryType.WmsFailedRetry else RetryType.GeneralRetry
                    // This overload takes a retry type, so the call goes down the retry path
                    // rather than a first send. A non-null result here decides the return value
                    // below.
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
                // Once set, this flag stays true. For example, chained statuses [Failure,
                // WmsFailure, Failure] give true, and the whole batch is then retried as
                // WmsFailedRetry.
                var hasWmsFailure = false
                for (chainedMessage in chainedMessages) {
                    if (!hasWmsFailure) {
                        hasWmsFailure = chainedMessage.status == Message.Status.WmsFailure
                    }
                    // Each chained message gets Uploading when it has a local file path and
                    // Sending otherwise, so messages with and without files in one chain can end
                    // up with different statuses.
                    messageRepository.updateMessageStatus(
                        chainedMessage.chatId,
                        chainedMessage.id,
                        if (chainedMessage.extras?.localFilePath.isNotNullOrEmpty()) Message.Status.Uploading else Message.Status.Sending
                    )
                }
                // The whole chain is sent in one call, using the acknowledgement key, chat id and
                // conversation id of the message that was asked for.
                sendResult = syncMessageTimes(
                    message.acknowledgementKey,
                    message.chatId,
                    message.conversationId!!,
                    chainedMessages,
                    if (hasWmsFailure) RetryType.WmsFailedRetry else RetryType.GeneralRetry
                )
            }
        }
        // If the lookup failed, its own failure is what is returned.
        val mappedResult = if (messageResult.isSuccess) messageResult.withData(isLargeFile) else messageResult
        val finalSendResult = sendResult
        // A send result, when one exists, takes priority. On success its data is replaced by
        // isLargeFile; a failure is passed through unchanged.
        if (finalSendResult != null) {
            return if (finalSendResult.isSuccess) finalSendResult.withData(isLargeFile) else finalSendResult
        }
        // This is reached when no send happened, for example when the message had no conversation
        // id. A successful lookup then still reports success, with isLargeFile as its data.
        return if (mappedResult.isSuccess) mappedResult.withData(isLargeFile) else mappedResult
    }

    suspend fun sendMessage5(
        chid: String?, vsid: String?, extras: String?, messages: List<Message>,
        replyTypes: ReplyTypes?
    ): Any {
        // The screen name is checked before anything else. When it is null, an error result is
        // returned without storing or sending anything.
        val screenName = commonPreferencesLocalDataSource.screenName
        // Receives pairs of message id and percentage from the remote source and forwards each
        // with vsid.
        val onUploadProgress: (Pair<String, Int>) -> Unit = { (messageId, progress) ->
            updateUploadProgress(vsid, messageId, progress)
        }
        if (screenName == null) {
            return SalesIQResponse.error(Throwable("screenName must not be null for sendMessage()")).toResult()
        }

        /** Local files attached to the messages, one entry per message */
        val extrasFiles = messages.map {
            // Messages without a local path map to null, so this list stays aligned by index with
            // the ids, file names and types passed in the send call.
            it.extras?.localFilePath?.let { path -> File(path) }
        }

        /** Store the messages locally unless they are already stored */
        if (replyTypes == null) {
            for (message in messages) {
                // A message goes down the upload branch when it has an attachment or a local
                // file of its own.
                val status = if (message.attachment != null ||
                    message.extras?.localFilePath != null)
                    // A size at or above 10485760 stores the message as Failure straight away. The
                    // message still stays in the list sent to the server below.
                    if ((message.extras?.localFileSize).toString()
                            .toLongValue() >= 10485760L
                    ) Message.Status.Failure else Message.Status.Uploading
                else Message.Status.Sending

                // Each message is written with the status chosen above before any network call, so
                // the later status updates have a row to change.
                saveMessage(
                    chid,
                    vsid,
                    extras,
                    message.id,
                    message.content,
                    message.messageType,
                    status,
                    message.attachment,
                    message.extras,
                    message.respondedMessage,
                    null
                )
            }
        }

        for (message in messages) {
            // Progress starts at 0 for every message before the request begins.
            updateUploadProgress(vsid, message.id, 0)
        }

        // All messages go in a single request. A missing file name or type becomes an empty
        // string, which keeps every list the same length as messages.
        val sendResponse = messagesRemoteDataSource.sendMessages(
            screenName,
            extras,
            messages.map { it.id },
            commonPreferencesLocalDataSource.sid,
            commonPreferencesLocalDataSource.utsSid,
            extrasFiles,
            messages.map { it.attachment?.fileName ?: "" },
            messages.map { it.attachment?.type ?: "" },
            onUploadProgress
        )

        if (sendResponse.isSuccess) {
            // The lookup and the status change below run as one step relative to other code that
            // holds messagesMutex.
            messagesMutex.withLock {
                for (message in messages) {
                    // Passing null clears the progress value now that the request has finished.
                    updateUploadProgress(vsid, message.id, null)
                    val entity: MessageEntity? =
                        messagesLocalDataSource.getMessage(extras, vsid, message.id).data
                    // A message still stored locally has not been replaced by the WMS copy yet
                    val storedMessage = entity?.toMessage(application)
                    LiveChatUtil.log(
                        "WmsDelay Message sent in API, " +
                            if (storedMessage != null) "Message is yet to be received from WMS"
                            else "Message has been received from WMS"
                    )
                    // A message still found locally becomes WaitingForWms, and a watcher is
                    // launched on appScope instead of as a child of this coroutine, so this method
                    // returns without waiting for it.
                    if (storedMessage != null) {
                        messagesLocalDataSource.updateMessageStatus(
                            vsid, message.id, Message.Status.WaitingForWms
                        )
                        val messageId = message.id
                        appScope.launch {
                            awaitWmsMessage(extras, vsid, messageId)
                        }
                    }
                }
            }
        }

        if (!sendResponse.isSuccess) {
            // When the response carries no error, a placeholder built with -1 and "Error is null"
            // stands in. A non-null code from it is passed to handleError together with extras.
            val errorCode = (sendResponse.error ?: SalesIQResponse.Error(
                SalesIQResponse.Error.ErrorResponse(
                    SalesIQResponse.Error.ErrorResponse.Error(-1, "Error is null")
                )
            )).code
            errorCode?.let { conversationsLocalDataSource.handleError(extras, it) }
            // On failure every message in the batch is marked Failure, including ones already
            // stored as Failure for their size.
            for (message in messages) {
                messagesLocalDataSource.updateMessageStatus(vsid, message.id, Message.Status.Failure)
            }
        }

        return sendResponse.toResult()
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
        // With a null screen name the whole block is skipped. Nothing is stored, and the failure
        // from the elvis at the end is returned.
        val screenName = SessionConfig.getScreenName()
        // Wraps the progress callback so that each percentage is reported against conversationId.
        val uploadProgressListener = { progress: Int -> onUploadProgress(conversationId, progress) }
        val response = screenName?.let {
            // Only a first send of a new message stores a row. Retries (non-null retryType) and
            // edits go straight to the request.
            if (retryType == null && !isEditMessage) {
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
                // The stored entity found by messageUniqueId, possibly null, is handed on as the
                // last argument of sendNewMessage.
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
            // This check runs after the local insert, so for a first-time reply with a null
            // messageUniqueId the row has already been written when this failure is returned.
            if ((isEditMessage || isReplyMessage) && messageUniqueId == null) {
                return DataResultFactory.failure(
                    ApiResult.Companion,
                    Throwable("Message unique Id must be a non null value to ${if (isEditMessage) "edit " else "reply to "} a message")
                )
            }
            // Only the exact text "true" in the force_fail_message_sending system property turns
            // this on, because toBooleanStrictOrNull gives null for "TRUE" or "yes". The forced
            // failure then goes through the normal failure handling below.
            val forceFailMessageSending = System.getProperty("force_fail_message_sending", "false")
            val request: SalesIQResponse<Unit> = if (forceFailMessageSending?.toBooleanStrictOrNull() == true) {
                SalesIQResponse.Companion.b(Throwable("Message sending failed for testing"))
            } else {
                // Both values come from shared preferences and may be null; they are passed
                // through as they are.
                val webTabId = GsonProvider.getPreferences().getString("sid", null)
                val sessionId = GsonProvider.getPreferences().getString("utssid", null)
                // The responded message is turned into a JSON tree and passed through m.d before
                // being sent. It is null when there is no responded message.
                val chatJson: JsonObject? = respondedMessage?.let {
                    GsonProvider.gson.toJsonTree(it)
                }?.let { m.d(it) }

                // Explicit files win. Otherwise a single file is built from localFilePath, and the
                // result is null when neither exists.
                val fileList = files ?: extras?.localFilePath?.let { listOf(File(it)) }

                // Voice notes are always uploaded under the name "Voice note.mp3", and other sends
                // use the attachment's file name.
                val fileNameStr = if (extras?.uploadFileType == AttachmentType.VoiceNote) "Voice note.mp3" else attachment?.fileName

                // The upload type falls back to AttachmentType.Text. The last argument is true
                // only for WmsFailedRetry and null, not false, in every other case.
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
            if (request.isSuccess) {
                // Any attachment, file list or local path schedules a follow-up sync for this
                // message with a null timestamp.
                if ((attachment ?: files ?: extras?.localFilePath) != null) {
                    scheduleSync(conversationId, messageId, null)
                }
                // This is the same check-and-mark step as in sendMessage5, but here it is guarded
                // by Locks.messageMutex.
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
                val error = request.error
                // When the request has no error, a placeholder built with -1 and "Error is null"
                // supplies the value. That value is passed to handleError when non-null and also
                // selects the branch below.
                val code = (error ?: b_2(
                    `SalesIQResponse$Error$ErrorResponse`(`SalesIQResponse$Error$ErrorResponse`.Error(-1, "Error is null")),
                    null,
                    5
                )).d
                if (code != null) {
                    getConversationsLocalDataSource().handleError(chatId, code)
                }
                // Code 6405 starts a Bottom sync of the chat, and 6402 or 6400 is handed to
                // handleSendRejection. Only other codes mark the message Failure here.
                if (code == 6405) {
                    syncMessages(chatKey, chatId, conversationId, null, null, null, null, false, ReconnectionReason.Bottom, false, false)
                } else if (code == 6402 || code == 6400) {
                    chatRepository2.value.handleSendRejection(chatId)
                } else {
                    getMessageRepository().updateMessageStatus(conversationId, messageId, Message.e_2.Failure)
                }
            }
            // The request result becomes the response. A non-local return does not happen here
            // except through the unique-id check above.
            request
        } ?: SalesIQResponse.Companion.b(Throwable("screenName must not be null for sendMessage()"))
        return c_2.c(response)
    }

    suspend fun syncMessages(
        chatId: String,
        messageType: String,
        suid: String,
        edid: String,
        timestamp: Long,
        sequenceNumber: Long,
        sync_time: Int
    ) {
        // Without a valid visitor id the method returns at once and leaves the stored data
        // untouched.
        val visitorId = getSessionConfig().getVisitorId()
        if (!visitorId.isValid()) return

        val response = getReadReceiptRepository().getMessages(visitorId!!, messageType, sync_time, null, null, null, null, timestamp)

        if (response.isSuccess) {
            // When the server reports more data, only the last-modified marker moves to
            // sequenceNumber and this page is not stored.
            if (response.moreDataAvailable) {
                getConversationsLocalDataSource().updateMessageLastModifiedTime(suid, sequenceNumber)
                return
            }
            // Entities are built and inserted only when the response has data. The marker is then
            // updated whether or not there was any.
            response.data?.let { messageList ->
                messageList.toMessageEntities(application, getConversationsLocalDataSource().getChat(suid), chatId, messageType, suid, edid, getSessionConfig().getVisitorWmsId(), GsonProvider.gson)
            }?.let {
                getMessageRepository().insertMessages(it)
            }
            getConversationsLocalDataSource().updateMessageLastModifiedTime(suid, sequenceNumber)
        }
    }

    fun scheduleSync(
        chatId: String,
        suid: String,
        timestamp: Int?
    ) {
        // Returns at once, because the work runs on the io dispatcher. The arguments reach
        // MessageProgressUpdate in the order chatId, timestamp, suid, not in parameter order.
        AppDispatchers.io.launch(block = MessageProgressUpdate(this, chatId, timestamp, suid))
    }

    suspend fun updateSyncTime2(messageResponse: MessageResponse, visitorId: String): Boolean? {
        // A response without a message id gives null, so callers can tell "not checked" apart from
        // false.
        val messageId = messageResponse.messageId ?: return null
        val isPending = getMessageRepository().isMessageAvailable(visitorId, messageId).data
        // The sync-time list is updated only when the repository explicitly reports the message as
        // not available. A null answer is treated like true and returns false.
        if (isPending == false) {
            val lastServerTime = messageResponse.serverTime
            getConversationsLocalDataSource().updateSyncTimeList(visitorId, lastServerTime)
            return true
        }
        return false
    }

    /**
     * A null WmsId returns an error result without calling the repository. A null result from the
     * repository call also falls through to the same error.
     */
    suspend fun fetchVisitorInfo(chatId: String, siqId: String) =
        getSessionConfig().getVisitorWmsId()?.let { visitorWmsId ->
            getMessageRepository().fetchVisitorInfo(chatId, visitorWmsId, siqId)
        } ?: ApiResult.error(Throwable("Visitor WmsId must not be null"))

    suspend fun saveMessages(messages: List<Message>, shouldResendMsg: Boolean?): ApiResult<Unit> {
        // A missing WmsId is passed to the mapper as an empty string.
        val visitorWmsId = getSessionConfig().getVisitorWmsId().orEmpty()
        val messageList = messages.map { message ->
            message.toEntity(GsonProvider.gson, visitorWmsId)
        }
        messageList.forEach { messageEntity ->
            val previousEntity = getMessageRepository().getLatestMessage(messageEntity.chatId).data

            // visitedTime is copied from the clientTime of the chat's latest stored message. For
            // example, a previous clientTime of 1700 gives visitedTime 1700, while no previous
            // message or a clientTime of -1 or null keeps the entity as mapped.
            val timeUpdated = previousEntity?.let {
                // -1 marks a client time that was never set
                val lastVisitedTime = previousEntity.time?.clientTime?.takeUnless { time ->
                    time == -1L
                }

                lastVisitedTime?.let { clientTime ->
                    messageEntity.copy(time = messageEntity.time!!.copy(visitedTime = clientTime))
                }
            } ?: messageEntity

            // A null flag leaves shouldResendMsg as mapped; otherwise the flag is stored as
            // given.
            val sentMessage = shouldResendMsg?.let {
                timeUpdated.copy(shouldResendMsg = shouldResendMsg)
            } ?: timeUpdated
            // Each entity is saved on its own, one repository call per message.
            getMessageRepository().saveMessage(sentMessage, true)
        }

        // Success is always returned, because the results of the individual saves are not checked.
        return ApiResult(Unit)
    }

    suspend fun updateMessageFeedback(newMessage: Message): ApiResult<*> {
        var message = newMessage
        // Finds stored Feedback messages with the same acknowledgement key in the same chat and
        // takes the first one.
        val oldEntity = getMessageRepository().getMessagesByAcknowledgementKey(newMessage.acknowledgementKey, newMessage.chatId, Message.f_2.Feedback).data?.firstOrNull()?.firstOrNull()

        // Keeps the stored feedback message but takes the attachment of the new one
        oldEntity?.toMessage(application, GsonProvider.gson, formatter = messageFormatter)
            ?.copy(attachment = newMessage.attachment)
            ?.let { message = it }

        // When no stored feedback is found, the new message is written as given; otherwise the
        // stored one carries the new attachment.
        return getMessageRepository().insertMessage(message.toEntity(GsonProvider.gson, getSessionConfig().getVisitorWmsId().orEmpty()), true)
    }

    suspend fun sendNewMessage(
            chatId: String,
            messageId: String?,
            uniqueId: String,
            currentTime: String,
            text: String?,
            messageType: Message.f_2,
            status: Message.e_2,
            attachment: Message.Attachment? = null,
            contentData: Message.Extras? = null,
            replyMessage: Message.RespondedMessage? = null,
            visitorChatEntity: MessageEntity
    ) {
        // The text is wrapped as a JSON object, for example "hi" becomes {"text":"hi"}. A null
        // text leaves both this field and the encoded field null.
        val array = if (text != null) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("text", text)
            jsonObject.toString()
        } else null

        val type = messageType.stringValue
        val messageArr = if (array != null) array.encode() else null
        val uniqueVisitorName = GsonProvider.getPreferences().getString("unique_visitor_name", null)
        // The visitor JSON holds the unique_visitor_name preference and whether it is blank; the
        // preference is read twice.
        val visitor = GsonProvider.gson.toJson(Message.a_2(uniqueVisitorName, TextFormatter.isBlank(GsonProvider.getPreferences().getString("unique_visitor_name", null))))

        // currentTime is parsed as a Long, and text that does not parse, such as "abc", falls back
        // to now(). The same value feeds both the client time and its formatted form.
        val messageTime = MessageEntity.Time(0, currentTime.toLongOrNull() ?: now(), 0, 0, 0, TimeUtils.formatTime(currentTime.toLongOrNull() ?: now()))

        // The status is stored as its ordinal, so stored rows depend on the order of the status
        // enum's constants.
        getMessageRepository().insertMessage(MessageEntity(
                chatId,
                uniqueId,
                messageId,
                null,
                null,
                type,
                status.ordinal,
                currentTime,
                "",
                array,
                messageArr,
                if (text != null) TextFormatter.split(text)?.let { GsonProvider.gson.toJson(it) } else null,
                getSessionConfig().getVisitorWmsId(),
                visitor,
                attachment?.let { GsonProvider.gson.toJson(it) },
                null,
                replyMessage?.let { GsonProvider.gson.toJson(it) },
                false,
                null,
                null,
                null,
                null,
                GsonProvider.gson.toJson(visitorChatEntity),
                null,
                true,
                contentData?.let { GsonProvider.gson.toJson(it) },
                messageTime
        ), true)
    }

    suspend fun handleSendFailure(chatId: String, messageId: String) {
        // The Failure status is written before the sync is scheduled. scheduleSync returns
        // immediately, so this call does not wait for the sync.
        getMessageRepository().updateMessageStatus(chatId, messageId, Message.Status.Failure)
        scheduleSync(chatId, messageId, null)
    }

    suspend fun retryChainedMessages(chatId: String, messageId: String): Result<Unit> {
        // Every exception is logged and returned as Result.failure. A message that is missing or
        // does not map counts as success, because there is nothing to mark.
        return try {
            val messageEntity = getMessageRepository().getMessage(chatId, messageId = messageId).data ?: return Result.success(Unit)
            val message = MessageMapper.toMessage(messageEntity, application, GsonProvider.gson, preferences = preferences)
                ?: return Result.success(Unit)

            val chainedIds = message.extras?.chainedMessageIds
            if (chainedIds.isNullOrEmpty()) {
                // Not chained: only this message is marked failed
                handleSendFailure(chatId, messageId)
                return Result.success(Unit)
            }

            // An empty lookup of the chained ids also ends with success and marks nothing.
            val ids = getMessageRepository().getMessagesByIds(chainedIds).takeIf { it.isNotEmpty() }
                ?: return Result.success(Unit)

            val mappedMessages = MessageMapper.toMessages(ids, application, gson = GsonProvider.gson, preferences = preferences)

            mappedMessages.firstOrNull()?.chatId?.let {
                // The batch update uses the chat id of the first mapped message for every id in
                // the chain.
                getMessageRepository().updateMessagesStatus(it, mappedMessages.map { it1 -> it1.id }, Message.Status.Failure)
            }

            // Each chained message then goes through handleSendFailure with the outer chatId. With
            // three chained messages, three more status writes and three syncs are scheduled.
            mappedMessages.forEach {
                handleSendFailure(chatId, it.id)
            }
            Result.success(Unit)
        } catch (e: Throwable) {
            LiveChatUtil.log(e)
            Result.failure(e)
        }
    }

    suspend fun sendPendingFeedback(chatId: String, skipped: Boolean): ApiResult<Unit> {
        // The ShowFeedbackAfterSkip setting defaults to true. When it is on, a skipped feedback
        // returns an error result and no stored feedback is removed; a missing value counts as
        // off.
        if (skipped) {
            val shouldPersistFeedback = getChatStore().getBoolean(
                PreferenceKeyNames.getKey(ChatConfigKey.ShowFeedbackAfterSkip),
                true,
            ).data == true
            if (shouldPersistFeedback) {
                val result: ApiResult<Unit> = ApiResult(ApiError("ShowFeedbackAfterSkip is enabled"))
                LiveChatUtil.log(null as Throwable?)
                return result
            }
        }

        // Reads the first emission of the chat's Feedback messages. When there is none, the method
        // ends with success.
        val feedbackMessages = getMessageRepository()
            .getMessagesFlow(null, chatId, Message.Type.Feedback)
            .data
            ?.firstOrNull()
            ?: return ApiResult(Unit)

        MessageMapper.toMessages(feedbackMessages, application, GsonProvider.gson, preferences = preferences)
            .filter { it.attachment?.rating == null }
            .forEach {
                // The preferences function decides per message. A true answer deletes every
                // Feedback message of that chat, so two unrated entries in one chat cause the same
                // deletion twice.
                if (preferences(skipped, it.chatId)) {
                    getMessageRepository().deleteMessagesByType(it.chatId, Message.Type.Feedback)
                }
            }
        return ApiResult(Unit)
    }

    suspend fun removeMessageAndFiles(chatId: String, messageId: String, isChainedMessage: Boolean): Any? {
        val messageEntity = getMessageRepository().getMessage(chatId, messageId = messageId).data
        val document = messageEntity?.let { MessageMapper.toMessage(it, application, GsonProvider.gson, preferences = preferences) }
        if (document != null) {
            // Both the caller's flag and the message's own chained state must be true before the
            // whole chain is removed.
            if (isChainedMessage && document.isChainedMessage()) {
                // Chained message — delete all sibling rows and remove their local files
                val chainedIds = document.extras?.chainedMessageIds
                val mappedDocuments =
                    MessageMapper.toMessages(getMessageRepository().getMessagesByIds(chainedIds as List<String>), application, GsonProvider.gson, preferences = preferences)

                // The results of File.delete are not checked, so files that are missing or locked
                // do not stop the row deletion.
                mappedDocuments.forEach { doc ->
                    doc.extras?.localFilePath?.let { File(it).delete() }
                }
                // The batch delete uses the chat id of the first mapped message.
                mappedDocuments.firstOrNull()?.let { getMessageRepository().deleteMessagesByIds(chatId = it.chatId, messageIds = mappedDocuments.map { doc -> doc.id }) }
            } else {
                // Not handled as chained — only remove this message's local file
                document.extras?.localFilePath?.let { File(it).delete() }
            }
        }

        // The requested message is always deleted at the end, even when it was not found or was
        // already removed as part of its chain.
        return getMessageRepository().deleteMessage(chatId, messageId)
    }

    @Suppress("ktlint:standard:function-naming")
    suspend fun deleteMessage(
        messageId: String,
        origin: String,
    ): ApiResult<SalesIQResponse> {
        // The chat id comes from chatStore. A null or empty id returns a failure without any
        // network call.
        val chatId = chatStore.chatId
        if (chatId.isNullOrEmpty()) {
            return SalesIQResponse.failure(
                Throwable(
                    "The following variable must not be null for delete message (DELETE): ${
                        joinNonBlankIds(arrayListOf(chatId to "screenName"))
                    }",
                ),
            ).makeResult()
        }
        // The delete request goes through readReceiptRepository, and its response is turned into
        // the result.
        val response = readReceiptRepository.deleteMessage(chatId, messageId, origin)
        return response.makeResult()
    }

    suspend fun deleteLocalAttachments(
        realTime: String,
        dataId: String,
    ): ApiResult<Unit> {
        val filesNotDeleted = arrayListOf<String>()
        // Builds a raw SQL query. A non-empty realTime filters on chat_id, otherwise dataId
        // filters on conversation_id, and only the four media types match. Values are quoted by
        // sqlStringLiteral, so realTime "" and dataId "c'1" give "conversation_id = 'c''1'".
        val messageQuery =
            "SELECT * from messages WHERE ${
                if (realTime.isNotEmpty()) {
                    "chat_id = ${sqlStringLiteral(realTime)}"
                } else {
                    "conversation_id = ${sqlStringLiteral(dataId)}"
                }
            } AND (${
                arrayOf(
                    Message.MessageType.Video.stringValue,
                    Message.MessageType.Audio.stringValue,
                    Message.MessageType.File.stringValue,
                    Message.MessageType.Image.stringValue,
                ).joinToString(separator = " OR ") { messageType -> "message_type = ${sqlStringLiteral(messageType)}" }
            })"
        val messageResult = messageRepository.messagesDao.query(SimpleQuery(messageQuery))
        val messageEntities = messageResult
        val messages = messageEntities.toMessages(application, GsonProvider.DEFAULT, preferences)
        messages.forEach { message ->
            val attachmentDetails =
                message.extras
            // Only messages with a positive localFileSize and a path have their file deleted. Ids
            // whose delete returns false are collected.
            if ((attachmentDetails?.localFileSize ?: 0L) > 0L) {
                attachmentDetails?.localFilePath?.let {
                    if (!File(it).delete()) {
                        filesNotDeleted.add(message.id)
                    }
                }
            }
        }
        // realTime and the ids whose file could not be deleted are handed to deleteMessageIds, and
        // its result is returned.
        return messageRepository.deleteMessageIds(realTime, filesNotDeleted)
    }

    suspend fun getLastMessage(
        message: String?,
        duration: String?,
        type: Boolean?,
    ): ApiResult<Message?> {
        // The acknowledgement key is preferred; the chat id is used only when the key is absent
        val mcqTitle =
            if (message == null) {
                if (duration == null) {
                    return ApiResult.failure(
                        Throwable(
                            "Both acknowledgement key and chat Id cannot be null for getLastMessage()",
                        ),
                    )
                }
                // A null type counts as false. For example, message null, duration "c1" and type
                // true query lastMessageSyncedByChatId("c1").
                if (type == true) {
                    messageRepository.lastMessageSyncedByChatId(duration)
                } else {
                    messageRepository.lastMessageByChatId(duration)
                }
            } else if (type == true) {
                messageRepository.lastMessageSynced(message)
            } else {
                messageRepository.lastMessage(message)
            }
        // On success the entity is mapped with both flags false and the preferences function; a
        // null entity maps to null data.
        return if (mcqTitle.isSuccess) {
            mcqTitle.withData(
                mcqTitle.data?.toMessage(application, GsonProvider.DEFAULT, false, false, preferences),
            )
        } else {
            mcqTitle
        }
    }

    suspend fun getMessages(): ApiResult<List<Message>> {
        // All stored messages are read and mapped; a failed read is returned unchanged.
        val messagesResult = messageRepository.allMessages()
        return if (messagesResult.isSuccess) {
            messagesResult.withData(
                messagesResult.data?.toMessages(
                    application,
                    GsonProvider.DEFAULT,
                    preferences,
                ),
            )
        } else {
            messagesResult
        }
    }

    @Suppress("ktlint:standard:function-naming")
    suspend fun getEdgeMessage(
        duration: String,
        type: String,
        messageKey: Message.MessagePosition,
    ): ApiResult<Message?> {
        // Only Top asks for the top edge, and every other position asks for the bottom.
        val topEdge = messageKey == Message.MessagePosition.Top
        val result = messageRepository.edgeMessage(duration, type, topEdge)
        return if (result.isSuccess) {
            result.withData(
                result.data?.toMessage(application, GsonProvider.DEFAULT, false, false, preferences),
            )
        } else {
            result
        }
    }

    @Suppress("ktlint:standard:function-naming")
    suspend fun getChatIdForAcknowledgementKey(key: String): String? {
        // Only messages still bound to a temporary chat id are of interest here
        val result =
            runCatching {
                val messages = messageRepository.messagesDao.getMessagesByAcknowledgementKey(key)
                messages.firstOrNull { entity ->
                    entity.chatId == "temp_chid" ||
                        entity.chatId == "trigger_temp_chid" ||
                        entity.chatId == "proactive_chid"
                }?.chatId
            }
        result.exceptionOrNull()?.let { LiveChatUtil.log(it) }
        return result.getOrNull()
    }

    /**
     * Doubles each single quote and wraps the result in quotes, for example O'Neil becomes
     * 'O''Neil'.
     */
    private fun sqlStringLiteral(value: String): String = "'" + value.replace("'", "''") + "'"

    override suspend fun syncMessages(
        acknowledgementKey: String?,
        conversationId: String?,
        chatId: String?,
        visitorId: String?,
        messageId: String?,
        fromTime: Long?,
        toTime: Long?,
        useZldt: Boolean,
        reconnectionReason: ReconnectionReason,
        shouldFetchSyncTime: Boolean,
        isRecursiveCall: Boolean
    ): SalesIQResult<MessageSyncData> {
        // A Reconnection sync is handled exactly like a Bottom sync from here on.
        var syncType = reconnectionReason
        if (reconnectionReason == ReconnectionReason.Reconnection) {
            syncType = ReconnectionReason.Bottom
        }
        // Reads the page size from the transcript_limit system property, which defaults to "50". A
        // value that does not parse becomes 0.
        val transcriptLimit = System.getProperty("transcript_limit", "50").parseInteger().orZero().toIntValue()
        val screenName = sessionPreferences.screenName
        var syncTime: Long? = null
        // The stored sync time is read only for non-zldt syncs that ask for it; otherwise it stays
        // null.
        if (!useZldt && shouldFetchSyncTime) {
            syncTime = conversationsLocalDataSource.getSyncTime(chatId, syncType).data
        }

        // A sync time of -2 marks that nothing older is left to load
        if (syncType == ReconnectionReason.Top && syncTime == -2L) {
            // No network call is made. The !! throws when no sync data is stored for the chat.
            return SalesIQResult.success(getMessageSyncData(chatId).data!!)
        }

        // A missing screen name fails with error code 7. When zldt was requested but is null, its
        // name is also listed.
        val response: SalesIQResponse<List<MessageResponse>> = if (screenName.isNullOrEmpty()) {
            val nullVariables = arrayListOf<Pair<String?, String>>()
            if (useZldt && sessionPreferences.zldt == null) {
                nullVariables.add(Pair(null, "zldt"))
            }
            nullVariables.add(Pair(screenName, "screenName"))
            val message = "The following variable(s) must not be null for /messages (GET): " +
                formatNullVariables(nullVariables)
            reportError(ApiError(message, 7))
            SalesIQResponse.failure(Throwable(message))
        } else if (useZldt) {
            // The zldt path needs a stored zldt, and its absence is reported with code 6.
            sessionPreferences.zldt?.let { zldt ->
                messagesRemoteDataSource.getMessagesWithZldt(screenName, zldt)
            } ?: run {
                val nullVariables = arrayListOf<Pair<String?, String>>()
                nullVariables.add(Pair(null, "zldt"))
                val message = "The following variable(s) must not be null for /messages (GET): " +
                    formatNullVariables(nullVariables)
                reportError(ApiError(message, 6))
                SalesIQResponse.failure(Throwable(message))
            }
        } else {
            // For example, Bottom with no messageId sends from=syncTime, to=null, direction
            // "bottom". LoadMore sends from=fromTime and a null direction when syncTime is set.
            // Top without messageId sends from=null and to=toTime. Any messageId makes both from
            // and to null.
            conversationId?.let { id ->
                val fromTimeParam = if ((syncType != ReconnectionReason.Bottom && syncType != ReconnectionReason.LoadMore) ||
                    messageId != null
                ) {
                    null
                } else if (syncType == ReconnectionReason.LoadMore) {
                    fromTime
                } else {
                    syncTime
                }
                val toTimeParam = if (syncType == ReconnectionReason.Top && messageId == null) toTime else null
                val direction = if (syncType == ReconnectionReason.Top ||
                    (syncTime != null && syncType != ReconnectionReason.Bottom)
                ) {
                    null
                } else {
                    "bottom"
                }
                messagesRemoteDataSource.getMessages(
                    screenName, id, transcriptLimit, fromTimeParam, toTimeParam, direction, messageId
                )
            } ?: run {
                // A missing conversationId is reported with code 7.
                val nullVariables = arrayListOf<Pair<String?, String>>()
                nullVariables.add(Pair(null, "conversationId"))
                val message = "The following variable(s) must not be null for /messages (GET): " +
                    formatNullVariables(nullVariables)
                reportError(ApiError(message, 7))
                SalesIQResponse.failure(Throwable(message))
            }
        }

        if (response.isSuccess) {
            val messages = response.data
            if (messages != null) {
                // The chat is looked up by chat id first and by acknowledgement key second.
                val chat = conversationsLocalDataSource.getChat(chatId)
                    ?: conversationsLocalDataSource.getChatFromAcknowledgementKey(acknowledgementKey)
                val messageEntities = toMessageEntities(
                    messages, application, chat, acknowledgementKey, conversationId, chatId, visitorId,
                    sessionPreferences.userId, getGson()
                )
                // ScrollToMessage and LoadMore only check whether the first and last messages are
                // already stored here. The first is checked only when its sequenceId is not 1 and
                // the page has more than one message. Saving for these types happens further down.
                if (syncType == ReconnectionReason.ScrollToMessage || syncType == ReconnectionReason.LoadMore) {
                    messages.firstOrNull()
                        ?.takeIf { it.sequenceId != 1L && messages.size > 1 }
                        ?.let { isMessagePresent(it, chatId) }
                    messages.lastOrNull()?.let { isMessagePresent(it, chatId) }
                } else {
                    // Pages are saved directly unless this is a Bottom sync with a positive sync
                    // time. In that case a single-message page whose message is not stored only
                    // drops its server time from the unsynced list.
                    if (syncType != ReconnectionReason.Bottom || !syncTime.isNotNull() || syncTime!! <= 0L) {
                        messagesLocalDataSource.saveMessages(messageEntities)
                    } else {
                        val lastMessage = messages.lastOrNull()
                        if (lastMessage != null && messageEntities.size == 1 &&
                            isMessagePresent(lastMessage, chatId) == false
                        ) {
                            conversationsLocalDataSource.removeUnSyncTimeList(chatId, lastMessage.serverTime)
                        }
                    }
                    if (!isRecursiveCall) {
                        // At most one follow-up page is fetched. The nested call passes fromTime
                        // null and shouldFetchSyncTime false, and its isRecursiveCall flag stops
                        // further nesting.
                        if (syncType == ReconnectionReason.Bottom && response.moreDataAvailable && fromTime != null) {
                            syncMessages(
                                acknowledgementKey, conversationId, chatId, visitorId, null, null, null, useZldt,
                                ReconnectionReason.Bottom, false, true
                            )
                        }
                    }
                    // For example, a stored last-modified time of 100 and a header value of 150
                    // syncs modified messages from the local last server time up to 150. The
                    // page's last entity supplies the start when nothing is stored locally.
                    val lastModifiedTime = response.headers?.get("message_last_modified_time")?.toLongOrNull()
                    if (lastModifiedTime != null) {
                        val lastMessageTime = messageEntities.lastOrNull()?.time
                        val storedLastModifiedTime = conversationsLocalDataSource.getMessageLastModifiedTime(chatId).data
                        var fromServerTime = messagesLocalDataSource.getLastMessageServerTime(chatId).data
                        if (storedLastModifiedTime == null || storedLastModifiedTime < lastModifiedTime) {
                            if (fromServerTime == null) {
                                fromServerTime = lastMessageTime?.serverTime
                            }
                            if (fromServerTime != null && conversationId != null) {
                                syncModifiedMessages(
                                    acknowledgementKey, conversationId, chatId, visitorId, fromServerTime,
                                    lastModifiedTime, 99
                                )
                            }
                        }
                    }
                }

                // Sync times are kept only for non-zldt syncs. A Top sync with nothing more sets
                // the -2 marker. A first Bottom sync (no stored time) with nothing more also sets
                // Top to -2, and other types store the last message's server time, or null for an
                // empty page.
                if (!useZldt) {
                    if (syncType == ReconnectionReason.Top) {
                        if (!response.moreDataAvailable) {
                            conversationsLocalDataSource.updateSyncTime(chatId, syncType, -2L)
                        }
                    } else {
                        if (syncType == ReconnectionReason.Bottom && syncTime == null && !response.moreDataAvailable) {
                            conversationsLocalDataSource.updateSyncTime(chatId, ReconnectionReason.Top, -2L)
                        }
                        conversationsLocalDataSource.updateSyncTime(chatId, syncType, messages.lastOrNull()?.serverTime)
                    }
                }

                // ScrollToMessage, and Bottom with a positive sync time, merge the page with the
                // stored unsynced times. Other types record the page's server times, and LoadMore
                // reverses them and saves its entities first.
                if (syncType == ReconnectionReason.ScrollToMessage ||
                    (syncType == ReconnectionReason.Bottom && syncTime.isNotNull() && syncTime!! > 0L)
                ) {
                    val unSyncedTimes = conversationsLocalDataSource.getUnSyncedTimeList(chatId).data
                    messagesLocalDataSource.syncMessagesWithUnSyncedTimes(chatId, messageEntities, unSyncedTimes)
                } else {
                    val serverTimes = messageEntities.map { it.time.serverTime }.toMutableList()
                    if (syncType == ReconnectionReason.LoadMore) {
                        serverTimes.reverse()
                        messagesLocalDataSource.saveMessages(messageEntities)
                    }
                    updateUnSyncedTimeList(chatId, serverTimes)
                }
                // Runs only after a successful response that carried data.
                onMessagesSynced(acknowledgementKey, chatId)
            }
        }

        @Suppress("UNCHECKED_CAST")
        val syncResponse = response as SalesIQResponse<MessageSyncData>
        // The network work above has already run when a null chat id is reported here as a
        // MappingError.
        if (chatId == null) {
            reportError(MappingError("chatId is null on mapData of syncMessages in MessagesRepository"))
            return syncResponse.copy(data = null).toSalesIQResult()
        }
        val syncDataResult = getMessageSyncData(chatId)
        val syncData = syncDataResult.data
        if (syncData != null) {
            // The first field, which fetchMessageSyncData fills as hasMoreNext, carries
            // moreDataAvailable only for Bottom syncs and false for every other type.
            return syncResponse.copy(
                data = syncData.copy(if (syncType == ReconnectionReason.Bottom) response.moreDataAvailable else false)
            ).toSalesIQResult()
        }
        // When no sync data is stored, an error with code 10 is reported and the result carries
        // null data.
        reportError(ApiError(syncDataResult.error?.throwable?.toErrorMessage(), 10))
        return syncResponse.copy(data = null).toSalesIQResult()
    }

    override suspend fun fetchMessageSyncData(chatId: String): MessageSyncData? {
        // Any exception from the sync-time lookup is logged and turned into a null return instead
        // of being thrown.
        val result = runCatching {
            val offlineTime = conversationsLocalDataSource.getSyncTime(chatId, SyncDirection.Top).data
            // A Top sync time of -2 means no older messages remain to be fetched; hasMoreNext is
            // always reported as true.
            val morePrevious = offlineTime == -2L
            val hasMoreNext = true
            MessageSyncData(hasMoreNext, morePrevious)
        }
        result.exceptionOrNull()?.let { LiveChatUtil.log(it) }
        return result.getOrNull()
    }

    override suspend fun sendMessage(content: String, messageType: Message.f_2): ApiResult<Int> {
        val apiResult = messageRepository.sendMessage(content, messageType)
        return if (apiResult.isSuccess) {
            val errorCode = apiResult.data
            // Null data from the repository becomes 0.
            apiResult.withData(errorCode.orDefault(0))
        } else {
            apiResult
        }
    }

    suspend fun submitResponse(error: ChatError) {
        // Errors can only be reported while a session exists
        if (chatStore.getSessionId() != null) {
            // The session id is read a second time here, after the null check.
            attachmentRepository.value.send(chatStore.getSessionId()!!, error)
        }
    }

    /**
     * Read message.
     *
     * @param chatId    chatId.
     * @param messageId messageId.
     */
    override suspend fun readMessage(chatId: String, messageId: String): ApiResult<Unit> {
        val sessionId = chatStore.getSessionId()
        val isReadReceiptEnabled = chatStore.isReadReceiptEnabled()
        // Without a session id the error is also reported through submitResponse. With receipts
        // disabled the method fails without reporting anything.
        if (sessionId == null || !isReadReceiptEnabled) {
            if (sessionId == null) {
                submitResponse(NamedError("read_message_insufficient_data", 6, 0, null))
                return ApiResult.failure(Throwable("Screen Name must not be Null for readMessage()"))
            }
            return ApiResult.failure(
                Throwable("Message (ID - $messageId) cannot be read as the Read receipts feature was disabled")
            )
        } else {
            // The read receipt is sent first, and the local message is then marked read whatever
            // the response was.
            val response = readReceiptRepository.fetchReadReceipt(sessionId, chatId, messageId)
            messageRepository.readMessage(null, chatId, messageId, true)
            return c_2.c(response)
        }
    }

    override suspend fun loadMessagesForChat(chatId: String, typingMessage: String?): ApiResult<Unit> {
        // The chat is looked up by typingMessage; a null chat limits date labels to waiting chats
        // that have a bot.
        val chat: SalesIQChat? = LiveChatUtil.getChat(typingMessage)
        // Only the first emission is used. With no entities nothing is written and success is
        // still returned.
        val messageEntities = messageRepository.loadMessageFlow(chatId, typingMessage).data?.firstOrNull()
        if (messageEntities != null) {
            val updatedMessages = messageEntities.mapIndexed { index, messages ->
                val update = MessageMapper.get(messages, application)
                val updatedTime = messages.time.copy(
                    formattedClientTime = TimeUtils.formatTime(messages.time.clientTime)
                )
                // For example, a sender of "$bot" with no operation user and a mode other than
                // Trigger counts as a question. A Question message type always does.
                val isQuestion = update.messageType == Message.f_2.Question ||
                        (update.sender?.startsWith("$") == true &&
                                update.meta?.operationUser == null &&
                                update.mode != Message.c_2.Trigger)
                var updatedMessage = messages.copy(
                    isQuestion = isQuestion,
                    time = updatedTime
                )
                val clientTime = LiveChatUtil.getDateDifference(application, updatedMessage.time.clientTime)
                // When the day label is not the "today" string, the time becomes the label, a
                // comma and the formatted time.
                var time = updatedMessage.time.formattedClientTime
                if (clientTime != application.getString(R.string.livechat_date_today)) {
                    time = "$clientTime, $time"
                }

                // Date labels are only kept for open chats or waiting chats handled by a bot
                if (chat != null || WaitingChatStore.getWaitingChatDetails(chatId)?.botId != null) {
                    // The combined label and time is used for days other than today and yesterday,
                    // and those two days show their label alone.
                    val message3 = if (clientTime != application.getString(R.string.livechat_date_today) &&
                        clientTime != application.getString(R.string.livechat_date_yesterday)
                    ) {
                        time
                    } else {
                        clientTime
                    }
                    // A previous time of -1 clears the label except on the last index. For
                    // example, in a list of five, index 4 still goes on to the later checks.
                    updatedMessage = if (updatedMessage.time.previousMessageTime == -1L &&
                        index != (messageEntities.size - 1).coerceAtLeast(0)
                    ) {
                        updatedMessage.copy(dateDiff = null)
                    } else if (LiveChatUtil.getDateDifference(application, updatedMessage.time.previousMessageTime)
                            .equals(clientTime, ignoreCase = true) &&
                        updatedMessage.time.previousMessageTime != -2L
                    ) {
                        // Same day as the previous message, so no new date label
                        updatedMessage.copy(dateDiff = null)
                    } else {
                        updatedMessage.copy(dateDiff = message3)
                    }
                }
                updatedMessage
            }
            // All updated entities are handed to syncTimes in a single call.
            messageRepository.syncTimes(updatedMessages)
        }
        return ApiResult(Unit)
    }

    override suspend fun syncMessageTimes(chatId: String, offlineTimes: List<MessageEntity>?, hasChatMessage: Boolean) {
        // A null list skips recording, but the update below can still run.
        if (offlineTimes != null) {
            conversationsLocalDataSource.syncTimeList(chatId, offlineTimes)
        }
        // Without a chat message only the offline times are recorded.
        if (!hasChatMessage) {
            return
        }
        // The unsynced list is read after syncTimeList has run.
        messageRepository.updateSyncTimes(chatId, conversationsLocalDataSource.getUnSyncedTimeList(chatId).data)
    }
}
