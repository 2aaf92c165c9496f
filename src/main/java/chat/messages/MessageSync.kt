/*
 * Declares a Room-style message store whose default methods build multi-step updates from
 * single-row operations. fetchAndStoreMessages first reconciles load-more placeholder rows with
 * the timestamps just loaded, then upserts the fetched entities. updateMessageList tries an
 * ignoring insert and, on conflict, rewrites the row while keeping client time, previous-message
 * time, a true read status and the typing flag from the stored copy. Other helpers delete trigger
 * invites, apply paired insert-or-update writes and remove rows by id.
 */
package chat.messages

import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import chat.mappers.toMessages
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import livechat.init.InitHelper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull

interface MessageSync {
    /**
     * Placeholders are reconciled before the list is upserted.
     */
    suspend fun fetchAndStoreMessages(
        chatId: String,
        recentClientTimestamps: List<Long>,
        messageEntities: List<MessageEntity>,
        callback: (String, Long) -> MessageEntity
    ) {
        mergeLoadedMessages(chatId, recentClientTimestamps, callback)
        updateMessageList(messageEntities)
    }

    suspend fun fetchTriggerChatInvites(chatId: String, conversationId: String) {
        // Only the first emission of the flow is read, and a flow that ends without emitting
        // returns early.
        val messageEntities = getMessages(chatId, conversationId).firstOrNull() ?: return
        // Throws if InitHelper has no application.
        val application = InitHelper.getApplication()!!
        // Trigger chat invites are removed from the local store
        messageEntities.toMessages(application)
            .filter { it.extras?.isTriggerChatInvite == true }
            .forEach {
                deleteMessage(it.chatId, it.id)
            }
    }

    @Transaction
    suspend fun mergeLoadedMessages(
        chatId: String,
        loadedTimeStamps: List<Long>?,
        getEntity: (String,Long) -> MessageEntity
    ) {
        // Reads the current LoadMore placeholder rows for this chat, with no message id filter.
        val loadMoreEntities = getMessagesByType(null, chatId, Message.Type.LoadMore.stringValue).firstOrNull()
        val staleLoadMoreEntities = (loadMoreEntities ?: emptyList()).toMutableList()
        loadedTimeStamps?.forEach { timeStamp ->
            val index = staleLoadMoreEntities.indexOfFirst { it.time.serverTime == timeStamp }
            if (index != -1) {
                staleLoadMoreEntities.removeAt(index)
            }
            // Runs for every timestamp, whether or not a placeholder matched it.
            updateMessage(getEntity(chatId, timeStamp))
        } ?: deleteMessagesByType(chatId, Message.Type.LoadMore.stringValue)
        // Load-more entries that no loaded timestamp matched are dropped
        staleLoadMoreEntities.forEach {
            deleteMessage(chatId, it.messageId)
        }
    }

    @Transaction
    suspend fun updateMessageEntity(
        firstMessage: Pair<MessageEntity, Boolean>,
        secondMessage: Pair<MessageEntity, Boolean>
    ): Boolean {
        // The flag tells whether the entity is inserted rather than updated
        if (firstMessage.second) insertMessage(firstMessage.first) else updateMessage(firstMessage.first)
        if (secondMessage.second) insertMessage(secondMessage.first) else updateMessage(secondMessage.first)
        // Always true once both writes have run.
        return true
    }

    @Transaction
    suspend fun updateMessageList(list: List<MessageEntity>) {
        list.forEach {
            // With the IGNORE strategy, Room returns -1 when the row already exists.
            val rowId = insertOrIgnore(it)
            if (rowId == -1L) {
                // A conflicting row that cannot be found by key is skipped.
                val existingMessage = findMessageByKey(it.acknowledgementKey,it.chatId,it.messageId) ?: return@forEach
                // A positive stored client time wins. For example, stored 1500 and incoming 0
                // gives 1500.
                var messageEntity = if (existingMessage.time.clientTime > 0)
                    it.copy(time = it.time.copy(clientTime = existingMessage.time.clientTime))
                else it
                if(existingMessage.time.previousMessageTime > 0L) {
                    messageEntity =
                        messageEntity.copy(time = messageEntity.time.copy(previousMessageTime = existingMessage.time.previousMessageTime))
                }
                // Once read, a message stays read.
                if(existingMessage.readStatus == true){
                    messageEntity = messageEntity.copy(readStatus = true)
                }
                // Any stored typing flag replaces the incoming one.
                if(existingMessage.isTyping != null){
                    messageEntity = messageEntity.copy(isTyping = existingMessage.isTyping)
                }
                updateMessage(messageEntity)
            }
        }
    }

    @Transaction
    suspend fun removeMessages(chatId: String, list: ArrayList<String>) {
        // Every id is deleted inside one transaction.
        list.forEach {
            deleteMessage(chatId, it)
        }
    }

    suspend fun messageExists(id: String, msgId: String): Boolean {
        // Only a count of exactly one counts as existing.
        return getMessageCount(id, msgId) == 1
    }

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertOrIgnore(messageEntity: MessageEntity): Long

    suspend fun insertMessage(messageEntity: MessageEntity)

    suspend fun findMessageByKey(acknowledgementKey: String?, chatId: String?, messageId: String?): MessageEntity?

    suspend fun updateMessage(messageEntity: MessageEntity): Long

    suspend fun deleteMessage(chatId: String?, messageId: String?)

    suspend fun deleteMessagesByType(chatId: String, messageType: String)

    @Query("SELECT COUNT(*) FROM MESSAGES WHERE chat_id = :chatId AND message_id = :messageId")
    suspend fun getMessageCount(chatId: String, messageId: String): Int

    fun getMessages(chatId: String, conversationId: String): Flow<List<MessageEntity>>

    fun getMessagesByType(messageId: String?, chatId: String, messageType: String): Flow<List<MessageEntity>>

}
