/*
 * Cancels a running upload by its key, drops its progress entry and sets the message to Failure,
 * then re-publishes the chat's list.
 */
package messagesdomain

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.ChatCache
import messagesdata.MessagesRepository

/** Stops the upload of a message's file and marks the message as failed, so it can be retried. */
class CancelMessageTransfer(private val repository: MessagesRepository = MessagesRepository()) {
    suspend fun cancelMessageTransfer(chatId: String, messageId: String) {
        // Jobs are keyed as chatId_messageId, for example 42_m7.
        ChatCache.uploadJobs.remove(chatId + "_" + messageId)?.cancel()
        repository.removeProgress(chatId, messageId)
        // The status changes in place, so notifyChanged must re-publish the list.
        repository.getMessage(messageId)?.let {
            it.status = Message.Status.Failure
            repository.notifyChanged(chatId)
        }
    }

    /** [cancelMessageTransfer] under the call form CancelMessageTransferJob uses. */
    suspend operator fun invoke(chatId: String, messageId: String) = cancelMessageTransfer(chatId, messageId)
}
