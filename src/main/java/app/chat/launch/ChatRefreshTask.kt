/*
 * Refreshes a chat through the refresh service's repository, then broadcasts the refresh on the
 * main dispatcher once the repository call has returned.
 */
package app.chat.launch

import app.services.ChatRefreshService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ChatRefreshTask {
    suspend fun execute(chatId: String) {
        val service = ChatStartManager.getInitStateLazy().value as ChatRefreshService
        service.repository.refreshChat(chatId)
        
        withContext(Dispatchers.Main) {
            ChatRefreshBroadcaster.broadcast(chatId)
        }
    }
}
