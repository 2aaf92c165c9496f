/*
 * Saves all the messages first, then for each one in order sets its typing status to true,
 * suspends for its delay, and sets the status back to null.
 */
package app.chat

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import kotlinx.coroutines.delay

internal suspend fun sendTypingMessages(defaultDelay: Long, messages: ArrayList<Message>) {
    MessageHelper.visitorStoreLazy.value.messageSender.saveMessages(messages, true)
    for (message in messages) {
        MessageHelper.fallbackStoreLazy.value.messageSender.getMessageRepository().setTypingStatus(message.chatId, message.id, true)
        // Typing delays are given in seconds
        val delay = message.meta?.typingDelay ?: defaultDelay
        // For example, a delay of 3 suspends for 3000 ms before the next message is handled.
        delay(delay * 1000)
        MessageHelper.fallbackStoreLazy.value.messageSender.getMessageRepository().setTypingStatus(message.chatId, message.id, null)
    }
}
