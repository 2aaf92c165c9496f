/*
 * Shows a batch of incoming messages, either all at once or one by one behind a typing indicator.
 * With no default delay, each message is synced straight away. Otherwise all messages are added
 * first, and each in turn is marked typing, held for its delay and then cleared. The delay
 * suspends, so the batch takes the sum of all the delays.
 */
package app.chat.tasks

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel
import kotlinx.coroutines.delay

internal class ShowTypingMessagesJob(
    private val typingDelayDefault: Long?,
    private val viewModel: ChatViewModel,
    private val messages: List<Message>,
) {
    suspend operator fun invoke() {
        if (typingDelayDefault == null) {
            messages.forEach { message ->
                viewModel.syncMessage.invoke(message, false)
            }
        } else {
            // Messages are added before any typing status is set, so the status updates below find
            // them by chat and message id.
            viewModel.addMessages.invoke(messages, true)
            val delayDefault = typingDelayDefault
            messages.forEach { message ->
                viewModel.updateMessageTypingStatus.invoke(
                    message.chatId,
                    message.id,
                    true,
                )
                val typingDelay = message.meta?.typingDelay
                // A message's own meta typingDelay overrides the default, in seconds; a delay of 2
                // waits 2000 ms before the typing flag is cleared to null.
                val delayToUse = typingDelay ?: delayDefault
                delay(delayToUse * 1000)
                viewModel.updateMessageTypingStatus.invoke(
                    message.chatId,
                    message.id,
                    null,
                )
            }
        }
    }
}
