/*
 * Builds a check that finds a conversation's last feedback card in storage order and compares its
 * age with a fixed 24-hour limit.
 */
package messagesdomain

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import messagesdata.MessagesRepository
import results.ApiResult

/**
 * Whether a conversation's feedback card is too old to answer: it expires [EXPIRY_MILLIS] after
 * it was posted.
 */
class IsFeedbackExpired(private val repository: MessagesRepository = MessagesRepository()) {

    /** The check, taking whether a conversation without a feedback card counts as expired, and the chat id. */
    operator fun invoke(): ApiResult<(Boolean, String) -> Boolean> = ApiResult.success { expiredWhenMissing, chatId ->
        val feedback = repository.getMessagesNow(chatId).lastOrNull { it.messageType == Message.Type.Feedback }
        // Example: for a card posted at clientTime T, a check at exactly T plus 86,400,000 ms is
        // not expired, one millisecond later is, and a clientTime in the future never is.
        if (feedback == null) expiredWhenMissing
        else System.currentTimeMillis() - feedback.clientTime > EXPIRY_MILLIS
    }

    companion object {
        const val EXPIRY_MILLIS = 24L * 60 * 60 * 1000
    }
}
