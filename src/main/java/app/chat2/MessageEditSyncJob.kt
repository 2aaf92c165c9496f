/*
 * Applies a server edit to a stored chat message. The message is looked up by uid. Its new text
 * (for text messages) or caption (for image, video, file and audio messages) is read from the
 * payload, and a copy marked as edited is saved. An in-app notification follows only when that
 * text or caption actually differs. All of it runs under ChatLock.mutex, the lock the fetch and
 * sync jobs also take.
 */
package app.chat2

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil
import java.util.Hashtable
import kotlinx.coroutines.sync.withLock
import mapper.MessageEntityFactory
import mapper.MessageMapper
import sync.ChatLock
import app.util.JsonUtil

class MessageEditSyncJob(
    private val syncer: ChatMessageProcessor,
    private val data: Hashtable<Any, Any>
) {
    suspend fun edit() {
        // Holding the lock for the whole body keeps the lookup, save and notify steps from
        // interleaving with other jobs that use the same lock.
        ChatLock.mutex.withLock {
            val conversationKey = ChatMessageProcessor.extractChatId(data)
            val chatId = LiveChatUtil.getChatid(conversationKey) ?: conversationKey
            // Percent signs become underscores, the same uid form the fetch and sync jobs use for
            // their lookups.
            val msgUid = data["msguid"].toString().replace("%", "_")

            val messageEntity = syncer.messageRepository
                .getMessageEntityByUid(chatId, conversationKey, msgUid, null)
                .value()

            val message = messageEntity?.let {
                MessageMapper.create(it, ChatMessageProcessor.getAppContext(), syncer.gson)
            }

            // The edited fields sit two levels down: data["msg"] is a list whose first element
            // holds another "msg" table. Any missing level leaves hashTable null, so no new text,
            // caption or time is found.
            val msgTableList = data["msg"] as? List<*>
            var hashTable = msgTableList?.getOrNull(0) as Hashtable<*, *>?
            hashTable = hashTable?.get("msg") as? Hashtable<*, *>

            if (chatId == null || message == null) return

            var changed = false
            var newMessage: String? = null
            var newComment: String? = null

            // The message types are exclusive, so at most one of these two blocks runs. For
            // example, stored content "hi" and payload "hello" set changed to true, while an equal
            // value leaves it false.
            if (message.messageType == Message.Type.Text) {
                newMessage = hashTable?.get("msg") as? String
                if (newMessage != null) {
                    changed = newMessage != message.content
                }
            }

            if (message.messageType == Message.Type.Image ||
                message.messageType == Message.Type.Video ||
                message.messageType == Message.Type.File ||
                message.messageType == Message.Type.Audio
            ) {
                newComment = hashTable?.get("comment")?.toString()
                if (newComment != null) {
                    changed = newComment != message.comment
                }
            }

            val timeStamp = JsonUtil.parseLongOrZero(hashTable?.get("time")?.toString())

            // Fields not read from the payload keep their stored values here, and a missing time
            // gives 0 through parseLongOrZero.
            val updated = message.copy(
                content = newMessage ?: message.content,
                comment = newComment ?: message.comment,
                isEdited = true,
                serverTime = timeStamp
            )

            // Without a current user id the edited copy is not stored, but the notification below
            // can still fire.
            val currentId = syncer.sessionConfig.currentUserId()
            if (currentId != null) {
                val updatedEntity = MessageEntityFactory.toEntity(updated, syncer.gson, currentId)
                syncer.messageRepository.saveEntity(updatedEntity, false)
            }

            if (changed && messageEntity != null) {
                val unescaped = (newMessage ?: newComment)?.let { JsonUtil.unescapeHtml(it) } ?: ""
                syncer.showInAppNotification(messageEntity, unescaped, data as Hashtable<Any?, Any?>, false)
            }
        }
    }
}
