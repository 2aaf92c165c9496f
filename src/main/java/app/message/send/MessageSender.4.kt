package app.message.send

import android.app.Application
import clock.now
import com.google.gson.JsonObject
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity
import com.zoho.livechat.android.modules.messages.data.remote.responses.MessageResponse
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import concurrency.AppDispatchers
import datasource.MessageDataSource
import formatting.MessageFormatter
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import mapper.toEntity
import mapper.toMessage
import mapper.toMessageEntities
import network.GsonProvider
import result.ApiResult
import text.TextFormatter
import time.TimeUtils
import util.encode
import util.isValid

// This excerpt shows one part of the class MessageSender: the coroutine methods that sync,
// schedule, update, save and send messages and fetch visitor information.
// Members used here and declared in other parts:
//   fun getConversationsLocalDataSource(): ConversationsLocalDataSource
//   fun getMessageRepository(): MessageRepository
//   fun getReadReceiptRepository(): RemoteMessageDataSource
//   fun getSessionConfig(): SessionConfig
internal class MessageSender(
    private val application: Application,
    private val messageFormatter: MessageFormatter
) : MessageDataSource {
    suspend fun syncMessages(
        chatId: String,
        messageType: String,
        suid: String,
        edid: String,
        timestamp: Long,
        sequenceNumber: Long,
        sync_time: Int
    ) {
        val visitorId = getSessionConfig().getVisitorId()
        // Without a valid visitor id nothing is fetched and the last modified time stays
        // unchanged.
        if (!visitorId.isValid()) return

        val response = getReadReceiptRepository().getMessages(visitorId!!, messageType, sync_time, null, null, null, null, timestamp)

        if (response.isSuccess) {
            // When more data is available, only the last modified time moves to the sequence
            // number and nothing is inserted from this response.
            if (response.moreDataAvailable) {
                getConversationsLocalDataSource().updateMessageLastModifiedTime(suid, sequenceNumber)
                return
            }
            response.data?.let { messageList ->
                messageList.toMessageEntities(application, getConversationsLocalDataSource().getChat(suid), chatId, messageType, suid, edid, getSessionConfig().getVisitorWmsId(), GsonProvider.gson)
            }?.let {
                getMessageRepository().insertMessages(it)
            }
            // Runs even when the response has no data, so the sequence number is recorded after an
            // empty sync.
            getConversationsLocalDataSource().updateMessageLastModifiedTime(suid, sequenceNumber)
        }
    }

    fun scheduleSync(
        chatId: String,
        suid: String,
        timestamp: Int?
    ) {
        AppDispatchers.io.launch(block = MessageProgressUpdate(this, chatId, timestamp, suid))
    }

    suspend fun updateSyncTime2(messageResponse: MessageResponse, visitorId: String): Boolean? {
        // A response without a message id gives null, which differs from the false returned when
        // the message is found.
        val messageId = messageResponse.messageId ?: return null
        val isPending = getMessageRepository().isMessageAvailable(visitorId, messageId).data
        // Only a definite false updates the sync time list; a null result from the lookup is
        // treated like true and returns false.
        if (isPending == false) {
            val lastServerTime = messageResponse.serverTime
            getConversationsLocalDataSource().updateSyncTimeList(visitorId, lastServerTime)
            return true
        }
        return false
    }

    /**
     * Fails with an error result instead of calling the repository when no visitor WmsId is set.
     */
    suspend fun fetchVisitorInfo(chatId: String, siqId: String) =
        getSessionConfig().getVisitorWmsId()?.let { visitorWmsId ->
            getMessageRepository().fetchVisitorInfo(chatId, visitorWmsId, siqId)
        } ?: ApiResult.error(Throwable("Visitor WmsId must not be null"))

    /**
     * Each message gets its visited time from the latest stored message in the same chat, looked
     * up before the new one is saved, so it never takes its own time.
     */
    suspend fun saveMessages(messages: List<Message>, shouldResendMsg: Boolean?): ApiResult<Unit> {
        val visitorWmsId = getSessionConfig().getVisitorWmsId().orEmpty()
        val messageList = messages.map { message ->
            message.toEntity(GsonProvider.gson, visitorWmsId)
        }
        messageList.forEach { messageEntity ->
            val previousEntity = getMessageRepository().getLatestMessage(messageEntity.chatId).data

            val timeUpdated = previousEntity?.let {
                // -1 marks a client time that was never set
                val lastVisitedTime = previousEntity.time?.clientTime?.takeUnless { time ->
                    time == -1L
                }

                // A null client time leaves the entity as mapped; otherwise its visited time
                // becomes the previous message's client time, and its own client time is kept.
                lastVisitedTime?.let { clientTime ->
                    messageEntity.copy(time = messageEntity.time!!.copy(visitedTime = clientTime))
                }
            } ?: messageEntity

            // A null flag leaves shouldResendMsg as mapped; true stores false and false stores
            // true.
            val sentMessage = shouldResendMsg?.let {
                timeUpdated.copy(shouldResendMsg = !shouldResendMsg)
            } ?: timeUpdated
            getMessageRepository().saveMessage(sentMessage, true)
        }

        return ApiResult(Unit)
    }

    suspend fun updateMessageFeedback(newMessage: Message): ApiResult<*> {
        var message = newMessage
        // Only the first entry of the first list is used; when none is stored the new message is
        // inserted as given.
        val oldEntity = getMessageRepository().getMessagesByAcknowledgementKey(newMessage.acknowledgementKey, newMessage.chatId, Message.f_2.Feedback).data?.firstOrNull()?.firstOrNull()

        // Keeps the stored feedback message but takes the attachment of the new one
        oldEntity?.toMessage(application, GsonProvider.gson, formatter = messageFormatter)
            ?.copy(attachment = newMessage.attachment)
            ?.let { message = it }

        // The stored feedback message replaces the new one, keeping only the new attachment.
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
        // A null text leaves the text JSON, its encoded form and the split text all null.
        val array = if (text != null) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("text", text)
            jsonObject.toString()
        } else null

        val type = messageType.stringValue
        val messageArr = if (array != null) array.encode() else null
        val uniqueVisitorName = GsonProvider.getPreferences().getString("unique_visitor_name", null)
        val visitor = GsonProvider.gson.toJson(Message.a_2(uniqueVisitorName, TextFormatter.isBlank(GsonProvider.getPreferences().getString("unique_visitor_name", null))))

        // A current time that is not a number falls back to now for both the stored client time
        // and its formatted text, e.g. "abc" gives now().
        val messageTime = MessageEntity.Time(0, currentTime.toLongOrNull() ?: now(), 0, 0, 0, TimeUtils.formatTime(currentTime.toLongOrNull() ?: now()))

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

    companion object {
        @JvmField
        var instance: MessageSender? = null

        @JvmField
        val lock = Any()
    }
}
