package app.message.send

import android.app.Application
import com.zoho.livechat.android.modules.common.data.remote.responses.SalesIQResponse
import com.zoho.livechat.android.modules.common.data.remote.responses.toResult
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil
import common.appScope
import common.messagesMutex
import domain.MessagesRepository
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import mappers.toMessage
import util.toLongValue
import java.io.File

class MessageSender private constructor(
    val application: Application
) : MessagesRepository {

    companion object {
        var instance: MessageSender? = null
        val lock = Any()
    }

    /**
     * Sends a batch of messages in one remote call and tracks each message's local status: Sending
     * or Uploading before the call, WaitingForWms or Failure after it.
     */
    suspend fun sendMessage5(
        chid: String?, vsid: String?, extras: String?, messages: List<Message>,
        replyTypes: ReplyTypes?
    ): Any {
        val screenName = commonPreferencesLocalDataSource.screenName
        val onUploadProgress: (Pair<String, Int>) -> Unit = { (messageId, progress) ->
            updateUploadProgress(vsid, messageId, progress)
        }
        // Without a screen name nothing is stored or sent; the caller gets an error result and no
        // local status changes.
        if (screenName == null) {
            return SalesIQResponse.error(Throwable("screenName must not be null for sendMessage()")).toResult()
        }

        /** Local files attached to the messages, one entry per message */
        val extrasFiles = messages.map {
            it.extras?.localFilePath?.let { path -> File(path) }
        }

        /** Store the messages locally unless they are already stored */
        if (replyTypes == null) {
            for (message in messages) {
                // extrasFiles has one entry per message, so it is non-empty whenever messages is
                // non-empty, and every message goes down the upload branch whatever its
                // attachment.
                val status = if (message.attachment != null ||
                    extrasFiles.isNotEmpty())
                    // A missing size turns into the text "null" before parsing. 10485760 bytes is
                    // 10 × 1024 × 1024 (10 MiB); larger files are stored as Failure, yet they are
                    // still sent below.
                    if ((message.extras?.localFileSize).toString()
                            .toLongValue() >= 10485760L
                    ) Message.Status.Failure else Message.Status.Uploading
                else Message.Status.Sending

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

        // Progress is reset to 0 for every message, including ones already stored when replyTypes
        // is set.
        for (message in messages) {
            updateUploadProgress(vsid, message.id, 0)
        }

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
            // Reads and status updates run under messagesMutex so they do not interleave with
            // other writers of the same messages.
            messagesMutex.withLock {
                for (message in messages) {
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
                    // A message still in the local store is marked WaitingForWms, and
                    // awaitWmsMessage runs in appScope, so it outlives this call.
                    if (storedMessage != null) {
                        messagesLocalDataSource.updateMessageStatus(
                            vsid, message.id, Message.Status.WaitingForWms
                        )
                        // The id is copied so the launched coroutine keeps a fixed value.
                        val messageId = message.id
                        appScope.launch {
                            awaitWmsMessage(extras, vsid, messageId)
                        }
                    }
                }
            }
        }

        if (!sendResponse.isSuccess) {
            // A missing error is replaced by code -1, so handleError still runs.
            val errorCode = (sendResponse.error ?: SalesIQResponse.Error(
                SalesIQResponse.Error.ErrorResponse(
                    SalesIQResponse.Error.ErrorResponse.Error(-1, "Error is null")
                )
            )).code
            errorCode?.let { conversationsLocalDataSource.handleError(extras, it) }
            for (message in messages) {
                messagesLocalDataSource.updateMessageStatus(vsid, message.id, Message.Status.Failure)
            }
        }

        return sendResponse.toResult()
    }

}
