package repository

import android.app.Application
import app.message.AttachmentApi
import app.message.AttachmentDao
import app.message.CacheApi
import app.message.ChatApiFactory
import com.zoho.livechat.android.R
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.common.data.remote.responses.c_2
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.domain.entities.MessageSyncData
import com.zoho.livechat.android.utils.LiveChatUtil
import domain.MessageOperations
import core.errors.ChatError
import core.errors.NamedError
import extensions.orDefault
import kotlinx.coroutines.flow.firstOrNull
import mapper.MessageMapper
import network.AttachmentRepository
import result.ApiResult
import storage.MessageRepository
import sync.SyncDirection
import utils.TimeUtils
import waiting.WaitingChatStore

/**
 * Collaborators are created lazily on first use; the repository is built twice, once for direct
 * use and once for the attachment repository.
 */
internal class MessageSender private constructor(val application: Application) : MessageOperations {

    companion object {
        var instance: MessageSender? = null
        val lock = Any()


    }

    val chatRepository = lazy { MessageRepository(application) }
    val chatApi = lazy { ChatApiFactory }
    val attachmentDao = lazy { AttachmentDao.getInstance(application) }
    val attachmentApi = lazy { AttachmentApi }
    val chatRepository2 = lazy { MessageRepository(application) }
    val attachmentRepository = lazy { AttachmentRepository(application, chatRepository2, chatApi, attachmentDao, attachmentApi) }
    val cacheApi = lazy { CacheApi }

    override suspend fun fetchMessageSyncData(chatId: String): MessageSyncData? {
        val result = runCatching {
            val offlineTime = conversationsLocalDataSource.getSyncTime(chatId, SyncDirection.Top).data
            // A Top sync time of -2 means older messages remain to be fetched; hasMoreNext is
            // always reported as true.
            val morePrevious = offlineTime == -2L
            val hasMoreNext = true
            MessageSyncData(hasMoreNext, morePrevious)
        }
        // Failures are logged and turned into a null result, so callers never see the exception.
        result.exceptionOrNull()?.let { LiveChatUtil.log(it) }
        return result.getOrNull()
    }

    override suspend fun sendMessage(content: String, messageType: Message.f_2): ApiResult<Int> {
        val apiResult = messageRepository.sendMessage(content, messageType)
        return if (apiResult.isSuccess) {
            val errorCode = apiResult.data
            // A successful result with no data becomes 0; a failure passes through unchanged.
            apiResult.withData(errorCode.orDefault(0))
        } else {
            apiResult
        }
    }

    suspend fun submitResponse(error: ChatError) {
        // Errors can only be reported while a session exists
        if (chatStore.getSessionId() != null) {
            // The session id is read a second time here, so it is assumed not to become null after
            // the check.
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
        if (sessionId == null || !isReadReceiptEnabled) {
            // A missing session is reported as an error and fails first; otherwise the failure
            // means read receipts are disabled.
            if (sessionId == null) {
                submitResponse(NamedError("read_message_insufficient_data", 6, 0, null))
                return ApiResult.failure(Throwable("Screen Name must not be Null for readMessage()"))
            }
            return ApiResult.failure(
                Throwable("Message (ID - $messageId) cannot be read as the Read receipts feature was disabled")
            )
        } else {
            val response = readReceiptRepository.fetchReadReceipt(sessionId, chatId, messageId)
            // The message is marked read locally after the receipt request, whatever that response
            // holds.
            messageRepository.readMessage(null, chatId, messageId, true)
            return c_2.c(response)
        }
    }

    override suspend fun loadMessagesForChat(chatId: String, typingMessage: String?): ApiResult<Unit> {
        val chat: SalesIQChat? = LiveChatUtil.getChat(typingMessage)
        val messageEntities = messageRepository.loadMessageFlow(chatId, typingMessage).data?.firstOrNull()
        if (messageEntities != null) {
            val updatedMessages = messageEntities.mapIndexed { index, messages ->
                val update = MessageMapper.get(messages, application)
                val updatedTime = messages.time.copy(
                    formattedClientTime = TimeUtils.formatTime(messages.time.clientTime)
                )
                // A message counts as a question when its type is Question, or when the sender
                // starts with "$", has no operation user and is not in Trigger mode.
                val isQuestion = update.messageType == Message.f_2.Question ||
                        (update.sender?.startsWith("$") == true &&
                                update.meta?.operationUser == null &&
                                update.mode != Message.c_2.Trigger)
                var updatedMessage = messages.copy(
                    isQuestion = isQuestion,
                    time = updatedTime
                )
                // clientTime holds a day label, such as the today string, rather than a number.
                val clientTime = LiveChatUtil.getDateDifference(application, updatedMessage.time.clientTime)
                var time = updatedMessage.time.formattedClientTime
                // A message from an earlier day shows as "<day label>, <time>"; a message from
                // today shows the time only.
                if (clientTime != application.getString(R.string.livechat_date_today)) {
                    time = "$clientTime, $time"
                }

                // Date labels are only kept for open chats or waiting chats handled by a bot
                if (chat != null || WaitingChatStore.getWaitingChatDetails(chatId)?.botId != null) {
                    // Today and yesterday labels show the day word alone; older days show the date
                    // difference joined with the formatted time.
                    val message3 = if (clientTime != application.getString(R.string.livechat_date_today) &&
                        clientTime != application.getString(R.string.livechat_date_yesterday)
                    ) {
                        time
                    } else {
                        clientTime
                    }
                    // A previousMessageTime of -1 clears the label for every message except the
                    // last one in the list.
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
            // Nothing is saved when the message flow yields no list.
            messageRepository.syncTimes(updatedMessages)
        }
        return ApiResult(Unit)
    }

    override suspend fun syncMessageTimes(chatId: String, offlineTimes: List<MessageEntity>?, hasChatMessage: Boolean) {
        // A null offlineTimes skips storing sync times but still refreshes unsynced times when
        // hasChatMessage is true.
        if (offlineTimes != null) {
            conversationsLocalDataSource.syncTimeList(chatId, offlineTimes)
        }
        // Without a chat message, the unsynced times are left as they are.
        if (!hasChatMessage) {
            return
        }
        messageRepository.updateSyncTimes(chatId, conversationsLocalDataSource.getUnSyncedTimeList(chatId).data)
    }
}
