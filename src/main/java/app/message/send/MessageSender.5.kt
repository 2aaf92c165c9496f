package app.message.send

import android.app.Application
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil
import config.ChatConfigKey
import datasource.MessageDataSource
import kotlinx.coroutines.flow.firstOrNull
import mapper.MessageMapper
import network.GsonProvider
import preference.PreferenceKeyNames
import result.ApiError
import result.ApiResult
import java.io.File

class MessageSender : MessageDataSource {

    val application: Application

    val chatRepository: Lazy<*>

    val chatApi: Lazy<*>

    val attachmentDao: Lazy<*>

    val attachmentApi: Lazy<*>

    val chatRepository2: Lazy<*>

    val attachmentRepository: Lazy<*>

    // Decides per chat whether its pending feedback messages are removed; also handed to the mapper
    val preferences: (Boolean, String?) -> Boolean

    suspend fun handleSendFailure(chatId: String, messageId: String) {
        getMessageRepository().updateMessageStatus(chatId, messageId, Message.Status.Failure)
        // The sync is scheduled only after the status change, so it is the failed state that gets
        // synced.
        scheduleSync(chatId, messageId, null)
    }

    suspend fun retryChainedMessages(chatId: String, messageId: String): Result<Unit> {
        return try {
            // A missing row or an unmappable message counts as success, so callers get a failure
            // result only when something throws.
            val messageEntity = getMessageRepository().getMessage(chatId, messageId = messageId).data ?: return Result.success(Unit)
            val message = MessageMapper.toMessage(messageEntity, application, GsonProvider.gson, preferences = preferences)
                ?: return Result.success(Unit)

            val chainedIds = message.extras?.chainedMessageIds
            if (chainedIds.isNullOrEmpty()) {
                // Not chained: only this message is marked failed
                handleSendFailure(chatId, messageId)
                return Result.success(Unit)
            }

            // An empty lookup ends with success and marks nothing as failed.
            val ids = getMessageRepository().getMessagesByIds(chainedIds).takeIf { it.isNotEmpty() }
                ?: return Result.success(Unit)

            val mappedMessages = MessageMapper.toMessages(ids, application, gson = GsonProvider.gson, preferences = preferences)

            // The batch status update uses the chat id of the first mapped message for every id in
            // the list; nothing updates when the lookup mapped to no messages.
            mappedMessages.firstOrNull()?.chatId?.let {
                getMessageRepository().updateMessagesStatus(it, mappedMessages.map { it1 -> it1.id }, Message.Status.Failure)
            }

            // Each chained message is then marked failed again one by one and scheduled for sync
            // under the caller's chat id.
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
        if (skipped) {
            // The stored flag defaults to true, so a skip is refused unless ShowFeedbackAfterSkip
            // has been set to false.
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

        // Only the first value emitted by the flow is used; a null source or an empty flow returns
        // success without deleting.
        val feedbackMessages = getMessageRepository()
            .getMessagesFlow(null, chatId, Message.Type.Feedback)
            .data
            ?.firstOrNull()
            ?: return ApiResult(Unit)

        // Only feedback messages still lacking a rating are considered, and each one removes every
        // feedback row of its own chat when preferences allows it, so several unrated messages in
        // one chat repeat the same delete.
        MessageMapper.toMessages(feedbackMessages, application, GsonProvider.gson, preferences = preferences)
            .filter { it.attachment?.rating == null }
            .forEach {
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
            if (isChainedMessage && document.isChainedMessage()) {
                // Chained message — delete all sibling rows and remove their local files
                val chainedIds = document.extras?.chainedMessageIds
                val mappedDocuments =
                    MessageMapper.toMessages(getMessageRepository().getMessagesByIds(chainedIds as List<String>), application, GsonProvider.gson, preferences = preferences)

                mappedDocuments.forEach { doc ->
                    doc.extras?.localFilePath?.let { File(it).delete() }
                }
                mappedDocuments.firstOrNull()?.let { getMessageRepository().deleteMessagesByIds(chatId = it.chatId, messageIds = mappedDocuments.map { doc -> doc.id }) }
            } else {
                // Not handled as chained — only remove this message's local file
                document.extras?.localFilePath?.let { File(it).delete() }
            }
        }

        // The requested message row is deleted in every case, even when it could not be loaded or
        // mapped.
        return getMessageRepository().deleteMessage(chatId, messageId)
    }

    companion object {
        var instance: MessageSender? = null
    }
}
