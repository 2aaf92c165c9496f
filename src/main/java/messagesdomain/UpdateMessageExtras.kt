/*
 * Looks the message up by id and replaces its extras in place, null included; an unknown id does
 * nothing, and a message without chatId changes without any notification.
 */
package messagesdomain

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import messagesdata.MessagesRepository

/** Replaces the extra data of a stored message. */
class UpdateMessageExtras(private val repository: MessagesRepository = MessagesRepository()) {
    suspend operator fun invoke(messageId: String, extras: Message.Extras?) {
        val message = repository.getMessage(messageId) ?: return
        message.extras = extras
        message.chatId?.let { repository.notifyChanged(it) }
    }
}
