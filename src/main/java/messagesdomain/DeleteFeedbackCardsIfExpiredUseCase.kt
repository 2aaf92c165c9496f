/*
 * Asks IsFeedbackExpired about the conversation's latest feedback card and, when it has expired,
 * deletes every feedback card in the conversation.
 */
package messagesdomain

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import messagesdata.MessagesRepository

/** Removes a conversation's feedback cards once they can no longer be answered. */
class DeleteFeedbackCardsIfExpiredUseCase(private val repository: MessagesRepository = MessagesRepository()) {
    /** [expiredWhenMissing]: what a conversation without a feedback card counts as (nothing is deleted either way). */
    suspend operator fun invoke(chatId: String, expiredWhenMissing: Boolean = false) {
        // A result that carries no check function counts as not expired, so nothing is deleted.
        val expired = IsFeedbackExpired(repository).invoke().value()?.invoke(expiredWhenMissing, chatId) ?: false
        if (expired) {
            repository.delete(chatId) { it.messageType == Message.Type.Feedback }
        }
    }
}
