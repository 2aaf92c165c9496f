/*
 * Waits ten seconds, then fails the pending start for key with a timeout result and clears the
 * stored timeout job.
 */
package app.chat.launch

import app.results.ChatErrors
import app.results.ChatResult
import app.waiting.WaitingChatStore
import kotlinx.coroutines.delay

object DelayedChatReset {
    suspend fun execute(key: String) {
        // If the coroutine is cancelled during this delay, the error report and the reset below
        // never run.
        delay(10000L)
        ChatStartManager.handleStartChatError(key, ChatResult(ChatErrors.TIMEOUT))
        WaitingChatStore.timeoutJob = null
    }
}
