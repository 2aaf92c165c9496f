/*
 * Holds the state of one open chat and passes UI requests on to use cases and repositories, each
 * created on first use. setAndRefreshCurrentConversationData picks the current conversation. It
 * stores the acknowledgement key and chat id, then starts a refresh, message collection and
 * transfer-progress collection, and these feed messagesMutableStateFlow,
 * messagesSyncDataMutableStateFlow and messageDataTransferProgressMutableStateFlow. Edit and reply
 * state lives in currentEditMessage and replyMessageUId: sending reads and then clears it, and
 * incoming messages are dropped while an edit is open. Some work runs on appScope, which this view
 * model does not cancel when cleared, and the rest on viewModelScope. Jobs for sends and uploads
 * are recorded in ChatCache.uploadJobs under "chatId_messageId" keys.
 */
package com.zoho.livechat.android.modules.messages.ui.viewmodels

import android.content.Intent
import androidx.annotation.Keep
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import appcontext.AppContext
import chatcallbacks.StartChatApiError
import chatcallbacks.StartChatCallbackResult
import chatcallbacks.StartChatErrorType
import app.chat.launch.ChatStartManager
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.domain.entities.MessageProgress
import com.zoho.livechat.android.modules.messages.domain.entities.MessageSyncData
import com.zoho.livechat.android.utils.ChatCache
import com.zoho.livechat.android.utils.FileNameHelper
import com.zoho.livechat.android.utils.LiveChatUtil
import common.CommonRepository
import app.chat.repository.ChatRepository
import conversationsdomain.ChatStatusType
import conversationsdomain.GetFlowMessage
import conversationsdomain.JoinConversation
import conversationsdomain.LeaveAsMissedConversation
import conversationsdomain.LoadDraftMessageIntoConversationUseCase
import conversationsdomain.SaveDraftMessage
import conversationsdomain.StartNewConversation
import conversationsdomain.UpdateConversationUseCase
import debuginfo.DebugLogInfoUseCase
import debuginfodata.DebugInfoData
import app.coroutines.AppDispatchers
import extensions.isNullOrEmptyValue
import extensions.orFalse
import app.chat.ChatFlags
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import app.message.actions.MessageAction
import messagesdata.MessagesRepository
import messagesdomain.AddMessages
import messagesdomain.CancelMessageTransfer
import messagesdomain.DeleteFeedbackCardsIfExpiredUseCase
import messagesdomain.DeleteMessage
import messagesdomain.GetLastMessageUseCase
import messagesdomain.GetMessageDataTransferProgressUseCase
import messagesdomain.GetMessageUseCase
import messagesdomain.GetMessagesUseCase
import messagesdomain.GetTopAndBottomSyncCompletionData
import messagesdomain.IsFeedbackExpired
import messagesdomain.MessageActionUseCases
import messagesdomain.ReadMessage
import app.messages.usecases.ReconnectionReason
import messagesdomain.RefreshMessages
import messagesdomain.RetrySendingMessageUseCase
import messagesdomain.SendAllMessageAsSingleMessage
import messagesdomain.SendMessage
import messagesdomain.SyncMessage
import messagesdomain.SyncMessagesTranscript
import messagesdomain.UpdateMessageExtras
import messagesdomain.UpdateMessageStatus
import messagesdomain.UpdateMessageTypingStatus
import results.ApiResult
import results.ChatInfo
import triggers.InitiateTrigger
import utsdata.UtsRepository

@Keep
class ChatViewModel : ViewModel() {

    /**
     * Each repository is created on first access and then reused for the life of this view model.
     */
    val messagesRepository by lazy {
        MessagesRepository()
    }

    val conversationsRepository by lazy {
        ChatRepository()
    }

    val utsRepository by lazy {
        UtsRepository()
    }

    val commonRepository by lazy {
        CommonRepository()
    }

    /**
     * acknowledgementKey and chatId identify the current conversation.
     * setAndRefreshCurrentConversationData compares incoming values against them to decide whether
     * to reload.
     */
    private var acknowledgementKey: String? = null
    private var chatId: String? = null
    /**
     * When true, sendMessage keeps the reply target selected after sending instead of clearing
     * replyMessageUId.
     */
    var dismissEditReplyLayoutInNextUpdate = false
    private var isMessagesReceivedAfterFirstApi = false
    private var isInitialTranscriptCallCompleted = false
    /**
     * Guard for syncMessagesTranscript. That method sets it to true and refuses to start another
     * sync while it is true, and nothing in this class sets it back to false.
     */
    @JvmField
    var isMessagesApiInProgress = false
    /**
     * Stays null until startNewConversation sets it to true or setChatOpeningApiInProgress assigns
     * it.
     */
    var isChatOpeningApiInProgress: Boolean? = null
        private set
    private var messageDataTransferProgressJob: Job? = null
    var originalMessageContent: MutableStateFlow<String?> = MutableStateFlow(null)
        private set
    var replyMessageUId: MutableStateFlow<String?> = MutableStateFlow(null)
        private set
    var currentEditMessage: MutableStateFlow<Message?> = MutableStateFlow(null)
        private set
    /**
     * Ids whose read request is still running. readMessage uses them to drop repeated calls for
     * the same id.
     */
    private var currentOnGoingReadMessageIds = mutableSetOf<String>()

    @JvmField
    val messagesMutableStateFlow: MutableStateFlow<List<Message>?> = MutableStateFlow(listOf())
    /**
     * Read-only view of the same flow, created on first access.
     */
    val messagesStateFlow by lazy { messagesMutableStateFlow as StateFlow<List<Message>?> }

    @JvmField
    val messagesSyncDataMutableStateFlow = MutableStateFlow(MessageSyncData(true))
    val messagesSyncDataStateFlow by lazy { messagesSyncDataMutableStateFlow as StateFlow<MessageSyncData> }

    @JvmField
    val messageDataTransferProgressMutableStateFlow = MutableStateFlow<List<MessageProgress>>(listOf())
    private val messageDataTransferProgressStateFlow = messageDataTransferProgressMutableStateFlow as StateFlow<List<MessageProgress>>

    /**
     * Read from AppDispatchers.scope on each access. Jobs launched there are not cancelled when
     * this view model is cleared, unlike viewModelScope jobs.
     */
    private val appScope: CoroutineScope
        get() = AppDispatchers.scope

    /**
     * Use cases are built on first use and reused after that.
     */
    val startNewConversation by lazy { StartNewConversation() }
    private val getFlowMessage by lazy { GetFlowMessage() }
    val leaveAsMissedConversation by lazy { LeaveAsMissedConversation() }
    val joinConversation by lazy { JoinConversation() }
    val saveDraftMessage by lazy { SaveDraftMessage() }
    val getMessagesUseCase by lazy { GetMessagesUseCase() }
    val getMessageDataTransferProgressUseCase by lazy { GetMessageDataTransferProgressUseCase() }
    val loadDraftMessageIntoConversationFromForms by lazy { LoadDraftMessageIntoConversationUseCase() }
    val updateMessageExtras by lazy { UpdateMessageExtras() }
    val getTopAndBottomSyncCompletionData by lazy { GetTopAndBottomSyncCompletionData() }
    private val getMessageUseCase by lazy { GetMessageUseCase() }
    val getLastMessage by lazy { GetLastMessageUseCase() }
    val syncMessage by lazy { SyncMessage() }
    val sendMessage by lazy { SendMessage() }
    val addMessages by lazy { AddMessages() }
    val sendAllMessageAsSingleMessage by lazy { SendAllMessageAsSingleMessage() }
    val retrySendingMessageUseCase by lazy { RetrySendingMessageUseCase() }
    val deleteMessage by lazy { DeleteMessage() }
    val updateMessageStatus by lazy { UpdateMessageStatus() }
    val cancelMessageTransfer by lazy { CancelMessageTransfer() }
    val syncMessagesTranscript by lazy { SyncMessagesTranscript() }
    private val readMessage by lazy { ReadMessage() }
    private val isFeedbackExpired by lazy { IsFeedbackExpired() }
    val refreshMessages by lazy { RefreshMessages() }
    val updateMessageTypingStatus by lazy { UpdateMessageTypingStatus() }
    private val messageActionUseCases by lazy { MessageActionUseCases() }
    val logDebugInfo by lazy { DebugLogInfoUseCase() }
    private val updateConversation by lazy { UpdateConversationUseCase() }
    val initiateTrigger by lazy { InitiateTrigger() }
    val deleteFeedbackCardsIfExpiredUseCase by lazy { DeleteFeedbackCardsIfExpiredUseCase() }


    /**
     * Launched on viewModelScope, so the call is dropped if the view model is cleared before it
     * runs to the end.
     */
    fun cancelMessageTransfer(chatId: String, messageId: String) {
        viewModelScope.launch {
            cancelMessageTransfer.cancelMessageTransfer(chatId, messageId)
        }
    }

    /**
     * Runs on appScope, so it keeps going after the view model is cleared.
     */
    fun deleteFeedbackCardsIfExpired(chatId: String) {
        appScope.launch {
            deleteFeedbackCardsIfExpiredUseCase(chatId)
        }
    }

    fun deleteMessage(chatId: String, messageId: String, includeChainedMessages: Boolean = false) {
        viewModelScope.launch {
            deleteMessage.invoke(chatId, messageId, includeChainedMessages)
        }
    }

    /**
     * Overload that deletes by message type instead of by message id.
     */
    fun deleteMessage(chatId: String, messageType: Message.Type) {
        viewModelScope.launch {
            deleteMessage.invoke(chatId, messageType)
        }
    }

    fun deleteMessageFromRemote(conversationId: String, messageUId: String) {
        appScope.launch {
            messageActionUseCases.deleteMessageFromRemoteJob(conversationId, messageUId)
        }
    }

    /**
     * Uses the stored chat id. It returns false when no chat id is stored or when the use case
     * gives no value.
     */
    suspend fun isFeedbackExpired(): Boolean {
        val chatId = chatId
        val isExpired = if (chatId != null) {
            isFeedbackExpired.invoke().value()?.invoke(true, chatId)
        } else {
            null
        }
        return isExpired.orFalse()
    }

    /**
     * Both lookups ask the same use case and differ only in position, Top or Bottom. They return
     * null when the result carries no value.
     */
    suspend fun getFirstMessage(conversationId: String, chatId: String): Message? =
        getMessageUseCase.getMessage(
            conversationId,
            chatId,
            Message.MessagePosition.Top
        ).value()

    suspend fun getLastMessage(conversationId: String, chatId: String): Message? =
        getMessageUseCase.getMessage(
            conversationId,
            chatId,
            Message.MessagePosition.Bottom
        ).value()

    /**
     * Reads the stored chat id when the coroutine runs and calls onComplete on an IO thread, not
     * on the main thread.
     */
    fun getLastOperatorMessage(onComplete: (message: Message?) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            onComplete(getLastMessage.invoke(chatId).value())
        }
    }

    /**
     * Searches only the list currently held in messagesStateFlow. It returns null when no uniqueID
     * matches or when the list is null.
     */
    fun getMessage(messageUId: String?) =
        messagesStateFlow.value?.firstOrNull {
            it?.uniqueID == messageUId
        }

    /**
     * Returns -1 both when the list is null and when no message matches. For example, ids [a, b,
     * c] with id "b" give 1.
     */
    fun getMessagePositionById(id: String) =
        messagesStateFlow.value?.indexOfFirst { it?.id == id }?.toString()?.toIntOrNull() ?: -1

    fun getMessagePositionUID(id: String) =
        messagesStateFlow.value?.indexOfFirst { it?.uniqueID == id }?.toString()?.toIntOrNull() ?: -1

    /**
     * Takes only the first list the question flow emits, and the first message in it. It returns
     * null if the use case gives no flow or that list is empty.
     */
    suspend fun getQuestion(chatId: String): Message? {
        val questionsFlow = getMessagesUseCase(null, chatId, Message.Type.Question).value() ?: return null
        return questionsFlow.firstOrNull()?.firstOrNull()
    }

    /**
     * Blocks the calling thread until the query on Dispatchers.IO finishes.
     */
    fun getQuestionBlocking(chatId: String): Message? = runBlocking(Dispatchers.IO) {
        getQuestion(chatId)
    }

    /**
     * The chat id falls back from the argument to the stored chat id, and then to an empty string.
     */
    fun getStatusMessage(chatId: String?, type: ChatStatusType): String =
        getFlowMessage.fetchFlowMessage(chatId ?: this.chatId ?: "", type)

    /**
     * Runs the trigger on Dispatchers.IO and hands its ApiResult back to the suspended caller.
     */
    suspend fun initiateTriggerApi(acknowledgementKey: String, customActionName: String? = null, ignoreDepartmentValidation: Boolean = false) : ApiResult<Void> =
        withContext(Dispatchers.IO) {
            initiateTrigger(acknowledgementKey, customActionName, ignoreDepartmentValidation)
        }

    fun invokeStartChatCallbackAsync(acknowledgementKey: String) {
        appScope.launch {
            invokeStartChatCallback(acknowledgementKey)
        }
    }

    /**
     * Answers synchronously; a missing value counts as disabled.
     */
    fun isActionEnabled(messageAction: MessageAction): Boolean =
        messageActionUseCases.isMessageActionEnabled(messageAction).value().orFalse()

    /**
     * onComplete runs inside viewModelScope, on the main thread, and is never called if the view
     * model is cleared first.
     */
    fun isMultipleChatRestrictedAsync(onComplete: (Boolean) -> Unit) {
        viewModelScope.launch {
            messageActionUseCases.isMultipleChatRestricted().let {
                onComplete(it)
            }
        }
    }

    fun join(chatId: String, conversationId: String) {
        appScope.launch {
            joinConversation.directJoin(chatId, conversationId)
        }
    }

    fun leaveAsMissedConversation(chatId: String, acknowledgementKey: String, departmentId: String, message: String, pageTitle: String?) {
        appScope.launch {
            leaveAsMissedConversation.invoke(chatId, acknowledgementKey, departmentId, message, pageTitle)
        }
    }

    fun loadDraftIntoConversation() {
        appScope.launch {
            loadDraftMessageIntoConversationFromForms.loadDraftMessageIntoConversationFromForms()
        }
    }

    fun logDebugInfo(debugInfoData: DebugInfoData) {
        appScope.launch {
            logDebugInfo.invoke(debugInfoData)
        }
    }

    /**
     * handleMessage suspends, so a repeat call for the same id that arrives meanwhile finds the id
     * in the set and returns at once. The id is removed once handleMessage returns.
     */
    suspend fun readMessage(conversationId: String?, messageId: String) {
        // Skips ids whose read request is still running
        if (!currentOnGoingReadMessageIds.contains(messageId)) {
            currentOnGoingReadMessageIds.add(messageId)
            readMessage.handleMessage(
                conversationId,
                messageId
            )
            currentOnGoingReadMessageIds.remove(messageId)
        }
    }

    /**
     * Clears the edit and reply selection; originalMessageContent is left unchanged.
     */
    fun resetMessageActionState() {
        currentEditMessage.value = null
        replyMessageUId.value = null
    }

    /**
     * Saves the draft against the stored chat id, not against a parameter.
     */
    fun saveDraft(message: String?) {
        viewModelScope.launch {
            saveDraftMessage.saveDraft(
                chatId = chatId,
                draft = message
            )
        }
    }

    /**
     * One coroutine sends all the messages as combined text, and each message id is mapped to that
     * same job. For example, ids 1 and 2 in chat c give keys "c_1" and "c_2", both pointing at one
     * job.
     */
    fun sendAllAsSingleMessage(acknowledgementKey: String?, chatId: String, visitorId: String, messages: List<Message>) {
        val job = appScope.launch {
            sendAllMessageAsSingleMessage.sendMessageAsCombinedText(acknowledgementKey, chatId, visitorId, messages)
        }
        messages.forEach { ChatCache.uploadJobs[chatId + "_" + it.id] = job }
    }

    fun sendLog(
        encryptedConversationId: String,
        acknowledgementKey: String?,
        chatId: String,
        logs: ArrayList<String>
    ) {
        // Runs on Dispatchers.IO inside viewModelScope, so the upload is dropped if the view model
        // is cleared first.
        viewModelScope.launch(Dispatchers.IO) {
            utsRepository.sendUlsLog(encryptedConversationId, acknowledgementKey, chatId, logs)
        }
    }

    fun sendMessage(
        acknowledgementKey: String?,
        chatId: String,
        visitorId: String,
        message: String?,
        messageType: Message.Type = Message.Type.Text,
        clientMessageId: String,
        attachment: Message.Attachment? = null,
        extras: Message.Extras? = null,
        respondedMessage: Message.RespondedMessage? = null,
        file: File? = null,
        forceStopSending: Boolean = false
    ) {
        // With forceStopSending nothing is sent, but the edit and reply reset below still happens.
        if (!forceStopSending) {
            // The reply and edit values are read before launching because the end of this method
            // clears them, possibly before the coroutine starts.
            val replyUId = replyMessageUId.value
            val editMessage = currentEditMessage.value
            val job = appScope.launch {
                sendMessage.handleMessage(
                    acknowledgementKey,
                    chatId,
                    visitorId,
                    clientMessageId,
                    replyUId,
                    editMessage,
                    message,
                    messageType,
                    attachment,
                    extras,
                    respondedMessage,
                    file
                )
            }
            // Only a send that carries a file or an attachment registers its job, under the key
            // "chatId_clientMessageId".
            if ((file ?: attachment) != null) {
                ChatCache.uploadJobs.put(chatId + "_" + clientMessageId, job)
            }
        }

        // The reply target stays selected when dismissEditReplyLayoutInNextUpdate is true; the
        // edit message is cleared in every case.
        if (replyMessageUId.value != null && !dismissEditReplyLayoutInNextUpdate) {
            replyMessageUId.value = null
        }
        currentEditMessage.value = null
    }

    /**
     * Reloads only when the key or the chat id changes. For example, stored ("k1", "c1") and a
     * call with ("k1", "c2") stores c2 and reloads, while a second identical call does nothing.
     */
    fun setAndRefreshCurrentConversationData(acknowledgementKey: String?, chatId: String) {
        var refreshMessages = false
        // The first clause also reloads when nothing is stored yet and the new key is null or
        // empty according to isNullOrEmptyValue.
        if ((this.acknowledgementKey == null && acknowledgementKey.isNullOrEmptyValue()) || acknowledgementKey != this.acknowledgementKey) {
            this.acknowledgementKey = acknowledgementKey
            refreshMessages = true
        }
        if (this.chatId == null || chatId != this.chatId) {
            this.chatId = chatId
            refreshMessages = true
        }
        // The ids are stored before these calls because syncTopSyncCompletionData reads
        // this.chatId. The acknowledgement key is passed to loadMessages as its conversation id.
        if (refreshMessages) {
            syncTopSyncCompletionData()
            refreshMessages(acknowledgementKey, chatId)
            loadMessages(acknowledgementKey, chatId)
            collectMessageDataTransferProgress(chatId)
        }
    }

    fun startNewConversation(
        acknowledgementKey: String,
        departmentId: String,
        chatStatus: Int,
        attenderEmail: String?,
        attenderId: String?,
        isBotAttender: Boolean
    ) {
        // Set before launching, so the flag is already true when this method returns. Nothing here
        // resets it after the call ends.
        isChatOpeningApiInProgress = true
        appScope.launch {
            startNewConversation.startNewChatJob(acknowledgementKey, departmentId, chatStatus, isBotAttender, attenderEmail, attenderId)
        }
    }

    /**
     * Does nothing while a message is being edited. Without a typing delay the adds run on
     * viewModelScope. With a delay they run on appScope: the operator typing indicator is shown
     * first, then each message is added in list order.
     */
    fun syncMessagesAsync(messages: List<Message>, typingDelayInSeconds: Long? = null) {
        if (currentEditMessage.value == null) {
            (if (typingDelayInSeconds == null) viewModelScope else appScope).launch {
                if (typingDelayInSeconds != null) {
                    updateMessageTypingStatus.showOperatorTypingIfNeeded(typingDelayInSeconds)
                }
                messages.forEach {
                    addMessage(it, true)
                }
            }
        }
    }

    fun syncMessagesTranscript(
        acknowledgementKey: String?,
        conversationId: String?,
        chatId: String,
        rChatId: String?,
        fromTime: Long? = null,
        toTime: Long? = null,
        messageUId: String? = null,
        isProactiveChat: Boolean = false,
        isInitialCall: Boolean = false,
        syncType: ReconnectionReason = ReconnectionReason.Top,
        onComplete: ((Any?) -> Unit)? = null
    ) {
        // Returns without syncing when sync is disabled or a transcript sync is already marked as
        // running.
        if (!ChatFlags.isSyncEnabled() || isMessagesApiInProgress) return
        isMessagesApiInProgress = true
        appScope.launch {
            // handle takes messageUId before fromTime and toTime, which differs from the parameter
            // order of this method.
            syncMessagesTranscript.handle(
                acknowledgementKey,
                conversationId,
                chatId,
                rChatId,
                messageUId,
                fromTime,
                toTime,
                isProactiveChat,
                syncType,
                onComplete,
                isInitialCall
            )
        }
    }

    /**
     * Uses whatever chatId is stored when the coroutine runs. A result with no value leaves the
     * flow unchanged.
     */
    fun syncTopSyncCompletionData() {
        appScope.launch {
            getTopAndBottomSyncCompletionData(chatId).value()?.let {
                messagesSyncDataMutableStateFlow.value = it
            }
        }
    }

    fun updateMessageExtras(messageId: String, extras: Message.Extras?) {
        viewModelScope.launch {
            updateMessageExtras.invoke(messageId, extras)
        }
    }

    fun updateMessageStatus(chatId: String, messageId: String, status: Message.Status) {
        appScope.launch {
            updateMessageStatus.invoke(chatId, messageId, status)
        }
    }

    fun getAcknowledgementKey() = acknowledgementKey

    fun getChatId() = chatId

    fun getMessageDataTransferProgressStateFlow() = messageDataTransferProgressStateFlow

    fun isInitialTranscriptCallCompleted() = isInitialTranscriptCallCompleted

    fun isMessagesReceivedAfterFirstApi() = isMessagesReceivedAfterFirstApi

    /**
     * These plain setters change stored state without the reload that
     * setAndRefreshCurrentConversationData performs.
     */
    fun setAcknowledgementKey(acknowledgementKey: String?) {
        this.acknowledgementKey = acknowledgementKey
    }

    fun setChatId(chatId: String?) {
        this.chatId = chatId
    }

    fun setChatOpeningApiInProgress(isChatOpeningApiInProgress: Boolean?) {
        this.isChatOpeningApiInProgress = isChatOpeningApiInProgress
    }

    /**
     * Replaces the flow object itself, so a collector still on the old flow no longer sees
     * changes. The same holds for setOriginalMessageContent and setReplyMessageUId.
     */
    fun setCurrentEditMessage(currentEditMessage: MutableStateFlow<Message?>) {
        this.currentEditMessage = currentEditMessage
    }

    fun setInitialTranscriptCallCompleted(isInitialTranscriptCallCompleted: Boolean) {
        this.isInitialTranscriptCallCompleted = isInitialTranscriptCallCompleted
    }

    fun setMessagesReceivedAfterFirstApi(isMessagesReceivedAfterFirstApi: Boolean) {
        this.isMessagesReceivedAfterFirstApi = isMessagesReceivedAfterFirstApi
    }

    fun setOriginalMessageContent(originalMessageContent: MutableStateFlow<String?>) {
        this.originalMessageContent = originalMessageContent
    }

    fun setReplyMessageUId(replyMessageUId: MutableStateFlow<String?>) {
        this.replyMessageUId = replyMessageUId
    }

    /**
     * Looks the chat up by the key. It sends either the visitor chat object or a ChatNotFound
     * error to ChatStartManager under that same key.
     */
    suspend fun invokeStartChatCallback(acknowledgementKey: String) {
        val chat = LiveChatUtil.getChatWithAnyId(acknowledgementKey)
        val result = if (chat != null) {
            StartChatCallbackResult(LiveChatUtil.getVisitorChatObject(chat))
        } else {
            StartChatCallbackResult(StartChatErrorType.ChatNotFound)
        }
        ChatStartManager.sendStartChatResult(acknowledgementKey, result)
    }

    suspend fun invokeStartChatCallbackFailure(acknowledgementKey: String, error: ChatInfo) {
        // A missing error code is reported as -1.
        val startChatError = StartChatApiError(error.code ?: -1, error.message)
        ChatStartManager.sendStartChatResult(acknowledgementKey, StartChatCallbackResult(startChatError))
    }

    /**
     * Adds the message unless a message is currently being edited
     * @param message Message to be added
     * @param dismissEditReplyLayoutInNextUpdate Whether to dismiss the edit/reply layout
     * @param onComplete Called once the message has been added
     */
    @JvmOverloads
    fun addMessageAsync(
        message: Message,
        dismissEditReplyLayoutInNextUpdate: Boolean = false,
        onComplete: () -> Unit = {}
    ) {
        // Read once, so the inserting coroutine uses the reply target that was current at call
        // time.
        val replyUId = replyMessageUId.value
        if (replyUId != null && !dismissEditReplyLayoutInNextUpdate) {
            this.dismissEditReplyLayoutInNextUpdate = false
        }
        // While an edit is open the message is dropped and onComplete is never called.
        if (currentEditMessage.value == null) {
            viewModelScope.launch(Dispatchers.IO) {
                syncMessage.insertMessageAsync(
                    message,
                    replyUId,
                    dismissEditReplyLayoutInNextUpdate,
                    onComplete
                )
            }
        }
    }

    /**
     * When a reply is selected, the message passed in is itself changed to point at the replied
     * message from the current list. That reference is null if the replied message is not in the
     * loaded list.
     */
    suspend fun addMessage(
        message: Message,
        addPreviousMessageTime: Boolean = true
    ) {
        if (currentEditMessage.value == null) {
            val messageToSync = if (replyMessageUId.value != null) {
                message.also { it.replyToMessage = getMessage(replyMessageUId.value) }
            } else {
                message
            }

            syncMessage(messageToSync, addPreviousMessageTime)
        }
    }

    /**
     * Checks the edit state before blocking, so no thread is blocked while editing. Otherwise it
     * waits until addMessage returns.
     */
    fun addMessageBlocking(message: Message, addPreviousMessageTime: Boolean = true) {
        if (currentEditMessage.value == null) {
            runBlocking {
                addMessage(message, addPreviousMessageTime)
            }
        }
    }

    /**
     * Cancels the earlier collector so that only the latest conversation writes into
     * messagesMutableStateFlow. Each emission replaces the whole list.
     */
    fun loadMessages(conversationId: String?, chatId: String?) {
        messageLoadingJob?.cancel()
        messageLoadingJob = viewModelScope.launch(Dispatchers.IO) {
            getMessagesUseCase(conversationId, chatId).value()?.collectLatest { newMessages ->
                messagesMutableStateFlow.value = newMessages
            }
        }
    }

    /**
     * Keeps a single progress collector per chat. Null or empty emissions are ignored, so the flow
     * holds the last non-empty list instead of being cleared.
     */
    private fun collectMessageDataTransferProgress(chatId: String) {
        messageDataTransferProgressJob?.cancel()
        messageDataTransferProgressJob = appScope.launch {
            messagesRepository.getMessageDataTransferProgress(chatId)
                .collectLatest {
                    if (it.value().isNullOrEmpty()) return@collectLatest

                    messageDataTransferProgressMutableStateFlow.value = it.value()!!
                }
        }
    }

    private fun refreshMessages(acknowledgementKey: String?, chatId: String?) {
        appScope.launch {
            refreshMessages.handleMessage(acknowledgementKey, chatId)
        }
    }

    /**
     * Passes only the unread count to the conversation update.
     */
    suspend fun updateUnreadCount(chatId: String, unreadCount: Int?) {
        updateConversation(chatId, unreadCount = unreadCount)
    }

    /**
     * Kept so that loadMessages can cancel the earlier collector before starting a new one.
     */
    private var messageLoadingJob: Job? = null

    /**
     * Retry sending a message
     * @param message Message to retry
     */
    fun retrySendingMessage(message: Message, fileUploadSizeLimitExceeded: ((Message) -> Unit)? = null) {
        val job = appScope.launch {
            retrySendingMessageUseCase.handleMessage(message, fileUploadSizeLimitExceeded)
        }
        // A chained message maps each chained id to the one retry job, using the message's own
        // chatId. For example, chain ids 5 and 6 in chat c give "c_5" and "c_6". If no chained ids
        // are listed, nothing is stored.
        if (message.isChainedMessage()) {
            message.extras?.chainedMessageIds?.forEach { id ->
                ChatCache.uploadJobs[message.chatId + "_" + id] = job
            }
            return
        }
        // A message that is not chained is keyed with the stored chatId and the message id.
        ChatCache.uploadJobs[chatId + "_" + message.id] = job
    }

    /**
     * Sends a local broadcast asking the chat screen to refresh
     * @param chatId Chat id
     * @param acknowledgementKey Conversation id
     * @param addStartTimer Whether the waiting timer should be started
     */
    fun sendRefreshBroadCast(chatId: String? = null, acknowledgementKey: String? = null, addStartTimer: Boolean = false) {
        // With neither id there is nothing to address, so no broadcast is sent.
        if (chatId == null && acknowledgementKey == null) return

        // Throws if no application is available.
        val application = AppContext.getApplication()!!
        val broadcastManager = LocalBroadcastManager.getInstance(application)
        val intent = Intent("receivelivechat")
        intent.putExtra("message", "refreshchat")
        if (chatId != null) {
            intent.putExtra("chid", chatId)
        }
        if (acknowledgementKey != null) {
            intent.putExtra("conversation_id", acknowledgementKey)
        }
        if (addStartTimer) {
            intent.putExtra("StartWaitingTimer", true)
        }
        broadcastManager.sendBroadcast(intent)
    }

    /**
     * Creates the file if needed and appends the text plus a line break, so repeated calls with
     * the same name add to the content. Any error is logged and the file is returned anyway.
     */
    fun writeStringToFile(stringBuilder: StringBuilder?, filename: String?): File {
        val fileFromDisk = FileNameHelper.getFileFromDisk(filename)
        try {
            fileFromDisk.createNewFile()
            val writer = BufferedWriter(FileWriter(fileFromDisk, true))
            writer.append(stringBuilder)
            writer.newLine()
            writer.close()
        } catch (e: Throwable) {
            LiveChatUtil.log(e)
        }
        return fileFromDisk
    }

    /** Emoji reactions per message id, each keyed by who reacted (participant, else sender). */
    val messageReactions = MutableStateFlow<Map<String, Map<String, String>>>(emptyMap())

    /** Stores [emoji] as the reaction of [byParticipant] (or [senderId]) on message [messageId]. */
    fun addMessageReaction(messageId: String?, emoji: String?, senderId: String?, byParticipant: String?, isFromMyDevice: Boolean) {
        // The participant wins over the sender as reactor. For example, {"m1": {"u1": "x"}} plus
        // u2 reacting "y" on m1 gives {"m1": {"u1": "x", "u2": "y"}}, and a second reaction by u1
        // replaces "x".
        val reactor = byParticipant ?: senderId
        if (messageId == null || emoji == null || reactor == null) return
        val current = messageReactions.value
        // New maps are built instead of changing the old ones, so the StateFlow sees an unequal
        // value and emits it.
        messageReactions.value = current + (messageId to ((current[messageId] ?: emptyMap()) + (reactor to emoji)))
    }

    /** Drops the reaction of [byParticipant] (or [senderId]) from message [messageId]. */
    fun removeMessageReaction(messageId: String?, senderId: String?, byParticipant: String?, isFromMyDevice: Boolean) {
        val reactor = byParticipant ?: senderId
        if (messageId == null || reactor == null) return
        val current = messageReactions.value
        // Returns when the message has no reactions. For example, removing u1 from {"m1": {"u1":
        // "x"}} leaves an empty map, so the key m1 is dropped entirely.
        val left = (current[messageId] ?: return) - reactor
        messageReactions.value = if (left.isEmpty()) current - messageId else current + (messageId to left)
    }

    /**
     * The visitor left the bot for a new chat: the bot chat is closed (status 4) and stored, and the
     * chat screen is told to refresh so it offers a new chat.
     */
    fun onHandoffClicked(chat: com.zoho.livechat.android.models.SalesIQChat?) {
        chat ?: return
        // The status is set before syncing so that the stored chat carries it. The refresh
        // broadcast is sent before the hand-off broadcast.
        chat.status = 4
        livechat.init.ChatSyncManager.syncConversation(chat)
        sendRefreshBroadCast(chat.chid, chat.convID)
        // The chat screen passes the hand-off on to the chat server (ChatFragment: requestDepartmentTransfer).
        LocalBroadcastManager.getInstance(AppContext.getApplication()!!).sendBroadcast(Intent("receivelivechat").putExtra("message", "handoff").putExtra("chid", chat.chid))
    }
}
