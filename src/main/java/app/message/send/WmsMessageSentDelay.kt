/*
 * After a message is reported sent, waits a set time and then marks the message WmsFailure unless
 * its stored status is already Sent. The check and the update run under SyncLocks.messageMutex, so
 * they do not interleave with other code holding that mutex.
 */
package app.message.send

import app.sync.SyncLocks
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.withLock

class WmsMessageSentDelay(
    private val repository: MessageSender,
    private val conversationId: String,
    private val messageId: String,
    private val clientMessageId: String,
) {
    suspend fun run() {
        LiveChatUtil.log("WmsDelay, onMessageSent Success")
        // The wait comes from a system property and defaults to 10000 ms. A value that does not
        // parse as a long skips the wait altogether.
        System.getProperty("wms_message_waiting_threshold_duration", "10000")
            ?.toLongOrNull()?.let {
                delay(it)
            }
        LiveChatUtil.log("WmsDelay, onMessageSent released")
        SyncLocks.messageMutex.withLock {
            LiveChatUtil.log("WmsDelay, onMessageSent inside Lock")
            // The lookup uses both messageId and clientMessageId, and the result is cast to a
            // nullable MessageEntity.
            val message = repository.databaseHolder().getMessage(conversationId, messageId, null, null, clientMessageId).data as MessageEntity?

            if (message?.status != Message.MessageStatus.Sent.ordinal) {
                // This also runs when no message is found, because a null status never equals the
                // Sent ordinal.
                LiveChatUtil.log("WmsDelay, onMessageSent Status updated to WmsFailure")
                repository.databaseHolder().updateStatus(messageId, clientMessageId, Message.MessageStatus.WmsFailure)
            }
        }
    }
}
