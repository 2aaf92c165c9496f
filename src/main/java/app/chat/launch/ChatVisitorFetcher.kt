/*
 * Looks up a chat by any of its ids, builds its visitor chat object when the chat is found, and
 * passes both to ChatStatusUpdater on the main dispatcher.
 */
package app.chat.launch

import app.events.OnEventListener
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ChatVisitorFetcher {
    suspend fun execute(chatId: String, listener: OnEventListener) {
        val chat = LiveChatUtil.getChatWithAnyId(chatId)
        // If no chat matches, both chat and visitorChat reach ChatStatusUpdater as null.
        val visitorChat = chat?.let { LiveChatUtil.getVisitorChatObject(it) }
        withContext(Dispatchers.Main) {
            ChatStatusUpdater(chat, listener, visitorChat, null).invoke(this, null)
        }
    }
}
