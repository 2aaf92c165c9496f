/*
 * Bridges MessageEntity rows and the in-memory MessagesRepository: rows are mapped to display
 * Messages on the way in and back to entities on the way out. MessagesRepository keeps its lists
 * in shared flows, so every write made here reaches the open chat screen at once.
 * Conversation-level state, such as status and unread count, lives in the chat objects from
 * ChatSyncManager and is written back with syncConversation. Lookups match a message by id or by
 * unique id, and every method returns a success result.
 */
package messages

import com.google.gson.Gson
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import mapper.MessageEntityFactory
import mapper.MessageMapper
import messagesdata.MessagesRepository
import messagesdomain.RefreshMessages
import results.ApiResult

/**
 * The stored chat messages as the socket's message jobs read and write them (MessageEntity rows), kept in the chat
 * screen's store (messagesdata.MessagesRepository), so a change shows in the open chat at once.
 */
class MessageRepository private constructor() {
    /**
     * The store's message lists are static, so this private instance sees the same conversations
     * as the chat screen.
     */
    private val store = MessagesRepository()
    private val gson = Gson()

    /**
     * Stores [entity], replacing a stored message with its id; the chat's newest message by time is its last message (the
     * store marks it), the one whose card (an e-mail or phone question, a slider) takes an answer.
     */
    fun saveMessage(entity: MessageEntity, notify: Boolean): ApiResult<Unit> {
        // The row goes through MessageMapper, so it is stored with status Sent and with the kind
        // that typeOf derives.
        val message = MessageMapper.create(entity, null, gson)
        store.upsert(message)
        return ApiResult.success(Unit)
    }

    /** Same as [saveMessage]. */
    fun saveEntity(entity: MessageEntity, notify: Boolean): ApiResult<Unit> = saveMessage(entity, notify)

    /** Same as [saveMessage]: an operator's info message (ChatMessageHandler) is stored as it came. */
    fun insertMessage(entity: MessageEntity, notify: Boolean): ApiResult<Unit> = saveMessage(entity, notify)

    /**
     * Marks chat [chatId] attended by an operator (status 2) as of [time], when [attended]; an accepted transfer or
     * forward makes the chat an operator's again.
     */
    fun markChatAttended(chatId: String, time: Long, attended: Boolean): ApiResult<Unit> {
        val chat = livechat.init.ChatSyncManager.chatWithAnyId(chatId)
        // Nothing changes unless attended is true and the chat is found; a time of zero or less
        // keeps the old lastmsgtime.
        if (attended && chat != null) {
            chat.status = 2
            if (time > 0) chat.lastmsgtime = time
            livechat.init.ChatSyncManager.syncConversation(chat)
        }
        return ApiResult.success(Unit)
    }

    /** Marks chat [chatId]'s messages read: its stored unread count (what the launcher's badge counts) goes to 0. */
    fun markRead(chatId: String): ApiResult<Unit> {
        // isRead is set on the stored objects in place, which no flow sees, so notifyChanged must
        // follow to re-publish the list.
        store.getMessagesNow(chatId).filter { !it.isRead }.forEach { it.isRead = true }
        store.notifyChanged(chatId)
        val chat = livechat.init.ChatSyncManager.chatWithAnyId(chatId)
        // The chat is synced only when its count was not already zero, so repeated calls write
        // nothing.
        if (chat != null && chat.unreadCount != 0) {
            chat.unreadCount = 0
            livechat.init.ChatSyncManager.syncConversation(chat)
        }
        return ApiResult.success(Unit)
    }

    /** Puts [new] in the place of [old]. */
    fun replaceMessage(old: MessageEntity, new: MessageEntity): ApiResult<Unit> {
        // The old row is removed first, so the new one is appended at the end; if both share an
        // id, the new message ends up last in the list.
        store.delete(old.chatId) { it.id == old.messageId }
        return saveMessage(new, false)
    }

    /** Whether chat [chatId] holds a message with this id. */
    fun containsMessage(chatId: String?, messageId: String?): ApiResult<Boolean> =
        ApiResult.success(find(chatId, messageId) != null)

    /** The message of [chatId] whose id or uid is [messageUid] (or [messageId]). */
    fun getMessage(acknowledgementKey: String?, chatId: String?, messageUid: String?, messageId: String?): ApiResult<MessageEntity?> =
        ApiResult.success((find(chatId, messageUid) ?: find(chatId, messageId))?.let { MessageEntityFactory.toEntity(it, gson, null) })

    /** The message of [chatId] (or of [conversationKey]) whose uid is [messageUid]. */
    fun getMessageEntityByUid(chatId: String?, conversationKey: String?, messageUid: String, messageId: String?): ApiResult<MessageEntity?> =
        getMessage(null, chatId, messageUid, messageId).takeIf { it.value() != null }
            ?: if (conversationKey != null && conversationKey != chatId) getMessage(null, conversationKey, messageUid, messageId) else ApiResult.success(null)

    /** Same as [getMessageEntityByUid]; [acknowledgementKey] is not needed to find it. */
    fun getMessageEntity(acknowledgementKey: String?, chatId: String?, conversationKey: String?, messageUid: String, messageId: String?): ApiResult<MessageEntity?> =
        getMessageEntityByUid(chatId, conversationKey, messageUid, messageId)

    /** Marks the message [messageUid] of [chatId] deleted (or not) at [time]. */
    fun updateDeletedState(chatId: String, messageUid: String, deleted: Boolean, time: Long): ApiResult<Unit> {
        // An unknown message is ignored and still returns success; a found one is stored as a
        // changed copy, so its row is bound again.
        val message = find(chatId, messageUid) ?: return ApiResult.success(Unit)
        store.upsert(message.copy(isDeleted = deleted, updatedTime = time))
        return ApiResult.success(Unit)
    }

    /** Fetches chat [chatId]'s messages from the chat server again, the message [messageUid] among them. */
    suspend fun fetchMessage(chatId: String, acknowledgementKey: String?, messageUid: String, notify: Boolean): ApiResult<Unit> =
        RefreshMessages().handleMessage(acknowledgementKey, chatId)

    /**
     * A null chat id or a null id finds nothing; otherwise the first message whose id or unique id
     * matches is returned.
     */
    private fun find(chatId: String?, id: String?): Message? =
        if (id == null || chatId == null) null else store.getMessagesNow(chatId).firstOrNull { it.id == id || it.uniqueID == id }

    companion object {
        @JvmStatic
        fun create(): MessageRepository = MessageRepository()
    }
}
