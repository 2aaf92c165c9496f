package app.message.send

import android.app.Application
import com.zoho.livechat.android.modules.common.data.remote.responses.SalesIQResponse
import com.zoho.livechat.android.modules.conversations.data.local.ConversationsLocalDataSource
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil
import java.io.File

class MessageSender private constructor(
    private val application: Application,
    private val chatRepository: Lazy<ChatRepository>,
    private val chatApi: Lazy<MessageRepository>,
    private val attachmentDao: Lazy<ReadReceiptApi>,
    private val attachmentApi: Lazy<ConversationsLocalDataSource>,
    private val chatRepository2: Lazy<MessageStore>,
    private val attachmentRepository: Lazy<MessageStatusCache>,
    private val cacheApi: Lazy<AttachmentLocalStore>,
    private val preferences: MessagePreferences
): MessageOperations {

    /**
     * The instance is shared, and lock guards its creation across threads.
     */
    companion object {
        private var instance: MessageSender? = null
        private val lock = Any()

    }

    /**
     * Each accessor resolves its Lazy on first use, so the dependency is created only when it is
     * needed.
     */
    val readReceiptRepository
        get() = attachmentDao.value

    val messageRepository
        get() = chatApi.value

    val conversationsLocalDataSource
        get() = attachmentApi.value

    val chatStore
        get() = cacheApi.value

    @Suppress("ktlint:standard:function-naming")
    suspend fun deleteMessage(
        messageId: String,
        origin: String,
    ): ApiResult<SalesIQResponse> {
        val chatId = chatStore.chatId
        // A null or empty chat id stops the call before any request is made, and a failure result
        // is returned.
        if (chatId.isNullOrEmpty()) {
            return SalesIQResponse.failure(
                Throwable(
                    "The following variable must not be null for delete message (DELETE): ${
                        joinNonBlankIds(arrayListOf(chatId to "screenName"))
                    }",
                ),
            ).makeResult()
        }
        // The id is read once into chatId, so the request uses the same value that was checked
        // above.
        val response = readReceiptRepository.deleteMessage(chatId, messageId, origin)
        return response.makeResult()
    }

    suspend fun deleteLocalAttachments(
        realTime: String,
        dataId: String,
    ): ApiResult<Unit> {
        val filesNotDeleted = arrayListOf<String>()
        // The non-empty realTime is matched against chat_id. Otherwise dataId is matched against
        // conversation_id, and an empty dataId still gives a valid literal.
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
                ).joinToString(separator = " OR ") { messageType -> messageType }
            })"
        val messageResult = messageRepository.messagesDao.query(SimpleQuery(messageQuery))
        val messageEntities = messageResult
        val messages = messageEntities.toMessages(application, GsonProvider.DEFAULT, preferences)
        messages.forEach { message ->
            val attachmentDetails =
                message.extras
            // Only attachments with a recorded positive local size are deleted from disk. A null
            // extras or a size of zero is skipped.
            if ((attachmentDetails?.localFileSize ?: 0L) > 0L) {
                attachmentDetails?.localFilePath?.let {
                    // File.delete returns false when the file is missing or cannot be removed. The
                    // message id is then kept in filesNotDeleted instead of throwing.
                    if (!File(it).delete()) {
                        filesNotDeleted.add(message.id)
                    }
                }
            }
        }
        // The ids of messages whose files could not be deleted are passed on together with
        // realTime. A run where every deletion succeeds passes an empty list.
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
                // Neither key nor chat id was given, so no lookup is possible.
                if (duration == null) {
                    return ApiResult.failure(
                        Throwable(
                            "Both acknowledgement key and chat Id cannot be null for getLastMessage()",
                        ),
                    )
                }
                // Only an explicit true selects the synced variant. Both null and false fall
                // through to the plain lookup.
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
        // Only a successful result is converted. A failure is returned unchanged, with its error
        // kept.
        return if (mcqTitle.isSuccess) {
            mcqTitle.withData(
                mcqTitle.data?.toMessage(application, GsonProvider.DEFAULT, false, false, preferences),
            )
        } else {
            mcqTitle
        }
    }

    suspend fun getMessages(): ApiResult<List<Message>> {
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
        // Any position other than Top is treated as the bottom edge.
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
                // The first entity whose chatId is one of the three placeholder ids wins. If none
                // matches, the result is null.
                messages.firstOrNull { entity ->
                    entity.chatId == "temp_chid" ||
                        entity.chatId == "trigger_temp_chid" ||
                        entity.chatId == "proactive_chid"
                }?.chatId
            }
        // Any exception from the query is logged and turned into a null result, so callers never
        // see it thrown.
        result.exceptionOrNull()?.let { LiveChatUtil.log(it) }
        return result.getOrNull()
    }

    /**
     * Wraps a value in single quotes and doubles any quote inside it, so the value stays one SQL
     * string literal. For example, it'b becomes 'it''b', and an empty value becomes ''.
     */
    private fun sqlStringLiteral(value: String): String = "'" + value.replace("'", "''") + "'"

}
