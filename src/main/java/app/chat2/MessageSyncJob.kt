/*
 * Applies a delete-state update to a stored message. Under ChatLock.mutex it moves the
 * conversation's time to the event time and writes the isdeleted flag. Unless the message was
 * already deleted, it then reloads the message and shows an in-app notification with a fixed
 * string resource.
 */
package app.chat2

import com.obtarix.routemap.R
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.d_2
import java.util.Hashtable
import kotlinx.coroutines.sync.withLock
import mapper.MessageMapper
import sync.ChatLock
import app.util.JsonUtil

class MessageSyncJob(
    private val syncer: ChatMessageProcessor,
    private val data: Hashtable<Any, Any>
) {
    suspend fun sync() {
        ChatLock.mutex.withLock {
            val conversationKey = ChatMessageProcessor.extractChatId(data)
            val chatId = LiveChatUtil.getChatid(conversationKey) ?: conversationKey
            val msgUid = data["msguid"]?.toString()?.replace("%", "_")
            val msgId = data["msgid"]?.toString()
            // Nothing is written when the chat id or the uid is absent.
            if (chatId == null || msgUid == null) return

            val timeStamp = JsonUtil.parseLongOrZero(data["time"].toString())
            val messageEntity = syncer.messageRepository
                .getMessageEntity(null, chatId, conversationKey, msgUid, msgId)
                .value()
            val message = messageEntity?.let {
                MessageMapper.create(it, ChatMessageProcessor.getAppContext(), syncer.gson)
            }
            syncer.conversationsSource.updateConversation(chatId, timeStamp)
            syncer.messageRepository.updateDeletedState(
                chatId,
                msgUid,
                data["isdeleted"].toString().toBoolean(),
                timeStamp
            )
            if (d_2.g != null && d_2.g == msgId) {
                d_2.b()
            }
            // message was read before updateDeletedState ran, so this tests the state from before
            // this event: a message deleted earlier stops here without a notification.
            if (message?.isDeleted == true) return

            // Reload the entity after the deleted state has been written
            val updatedEntity = syncer.messageRepository
                .getMessageEntity(null, chatId, conversationKey, msgUid, msgId)
                .value()

            if (updatedEntity != null) {
                val notificationMessage = ChatMessageProcessor.getAppContext().getString(R.string.zohochat_sdk_miniconversation_accept_chat)
                syncer.showInAppNotification(updatedEntity, notificationMessage, data as Hashtable<Any?, Any?>, false)
            }
        }
    }
}
