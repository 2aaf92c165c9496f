/*
 * Handles a fetch event. It reads the inner "msg" table for the chat and uid, asks the repository
 * to fetch that message when both are known, and then broadcasts a chat refresh in every case, all
 * under ChatLock.mutex.
 */
package app.chat2

import com.zoho.livechat.android.utils.LiveChatUtil
import java.util.Hashtable
import kotlinx.coroutines.sync.withLock
import mapper.MessageEntityFactory
import sync.ChatLock

class MessageFetchSyncJob(
    private val syncer: ChatMessageProcessor,
    private val data: Hashtable<Any, Any>
) {
    suspend fun fetch() {
        ChatLock.mutex.withLock {
            val msg = data["msg"] as? Hashtable<Any, Any>
            val conversationKey = msg?.let { ChatMessageProcessor.extractChatId(it) }
            val chatId = LiveChatUtil.getChatid(conversationKey) ?: conversationKey
            val messageEntity = MessageEntityFactory.create(data, conversationKey)

            val msgUid = msg?.get("msguid")

            if (chatId != null && msgUid != null) {
                syncer.messageRepository.fetchMessage(chatId, null, msgUid.toString().replace("%", "_"), true)
            }

            // The refresh uses the chatId of the entity built from the whole payload, not the
            // chatId resolved above.
            syncer.broadcastChatRefresh(messageEntity.chatId)
        }
    }
}
