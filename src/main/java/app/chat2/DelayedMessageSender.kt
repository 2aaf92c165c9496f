package app.chat2

import kotlinx.coroutines.delay

/**
 * Saves the pending message after a 2 s delay.
 */
internal suspend fun ChatMessageProcessor.sendDelayedMessage() {
    // Suspends without blocking; cancellation during the wait skips the save.
    delay(2000L)
    pendingEntity?.let { messageRepository.saveMessage(it, false) }
}
