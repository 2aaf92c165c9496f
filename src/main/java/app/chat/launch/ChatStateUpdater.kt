/*
 * Hands the new state value to the repository of the status service that comes from
 * ChatStartManager's queue-state lazy.
 */
package app.chat.launch

import app.services.ChatStatusService

object ChatStateUpdater {
    suspend fun execute(key: String, value: String) {
        val gateway = ChatStartManager.getQueueStateLazy().value as ChatStatusService
        gateway.repository.updateChatState(value)
    }
}
