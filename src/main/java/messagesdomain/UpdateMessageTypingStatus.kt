/*
 * Sets isOperatorTyping to true and suspends for the delay in milliseconds, so 3 becomes 3000. It
 * resets the flag in finally, so cancellation clears it too. A zero or negative delay does
 * nothing.
 */
package messagesdomain

import kotlinx.coroutines.delay
import messagesdata.MessagesRepository

/** Shows the operator-is-typing row for a while before the operator's messages appear. */
class UpdateMessageTypingStatus(private val repository: MessagesRepository = MessagesRepository()) {
    suspend fun showOperatorTypingIfNeeded(typingDelayInSeconds: Long) {
        if (typingDelayInSeconds <= 0) return
        repository.isOperatorTyping.value = true
        try {
            delay(typingDelayInSeconds * 1000)
        } finally {
            repository.isOperatorTyping.value = false
        }
    }
}
