package messagesdomain

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import messagesdata.MessagesRepository

/** Removes a conversation's feedback cards once they can no longer be answered. */
class DeleteFeedbackCardsIfExpiredUseCase(private val repository: MessagesRepository = MessagesRepository()) {
    suspend operator fun invoke(chatId: String) {
        val expired = IsFeedbackExpired(repository).invoke().value()?.invoke(false, chatId) ?: false
        if (expired) {
            repository.delete(chatId) { it.messageType == Message.Type.Feedback }
        }
    }
}
