/*
 * Both entry points end in repository.upsert. insertMessageAsync first attaches the quoted message
 * from the store, then goes through invoke with time keeping on, and calls onComplete once the
 * store is written.
 */
package messagesdomain

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import messagesdata.MessagesRepository

/** Puts a message (new or changed) into its conversation on this device. */
class SyncMessage(private val repository: MessagesRepository = MessagesRepository()) {

    /**
     * Stores [message]; with [addPreviousMessageTime] a message that replaces a stored one keeps
     * the stored one's time, so it does not move in the list.
     */
    suspend operator fun invoke(message: Message, addPreviousMessageTime: Boolean) {
        if (addPreviousMessageTime) {
            val previous = message.id?.let { repository.getMessage(it) }
            // The identity check skips the copy when the store returned this very object; a
            // message without id, or with no stored match, keeps its own clientTime.
            if (previous != null && previous !== message) message.clientTime = previous.clientTime
        }
        repository.upsert(message)
    }

    /** Stores [message] as a reply to [replyMessageUId] when one is given, then calls [onComplete]. */
    suspend fun insertMessageAsync(
        message: Message,
        replyMessageUId: String?,
        dismissEditReplyLayoutInNextUpdate: Boolean,
        onComplete: () -> Unit
    ) {
        if (replyMessageUId != null) message.replyToMessage = repository.getMessage(replyMessageUId)
        invoke(message, true)
        onComplete()
    }
}
