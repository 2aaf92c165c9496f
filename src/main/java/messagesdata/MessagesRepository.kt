/*
 * Keeps each conversation's messages and file progress in static maps of MutableStateFlows, keyed
 * by chat id and created on first use. Every write replaces the flow's value through update with a
 * new Snapshot. The Snapshot recomputes which message is newest and always counts as a change, so
 * collectors re-render even after in-place edits. Lookups read the current value directly, while
 * getMessages maps the flow for the screen, and clear empties both maps.
 */
package messagesdata

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.domain.entities.MessageProgress
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import results.ApiResult

/**
 * The chat messages of every conversation. No local database or chat server serves them here, so
 * they are kept in memory, shared by all instances; each conversation's list is a flow the chat
 * screen follows.
 */
class MessagesRepository {

    /** The conversation's messages in the order they were stored, as a flow that follows changes. */
    fun getMessages(chatId: String): Flow<List<Message>> = messagesOf(chatId).map { it.list }

    /**
     * Reading an unknown chat id creates its empty flow, so that flow later receives the
     * conversation's messages.
     */
    fun getMessagesNow(chatId: String): List<Message> = messagesOf(chatId).value.list

    /** The message with this id (or client id) in any conversation. */
    fun getMessage(messageId: String): Message? =
        messages.values.firstNotNullOfOrNull { flow -> flow.value.list.firstOrNull { it.id == messageId || it.uniqueID == messageId } }

    /** Stores [message] in its conversation, replacing a stored message with the same id. */
    fun upsert(message: Message) = upsert(message) { message }

    /** Stores [message] in its conversation; a stored message with the same id becomes [change] of it instead, in one step. */
    fun upsert(message: Message, change: (Message) -> Message) {
        // A message without a chat id is dropped without notice.
        val chatId = message.chatId ?: return
        // update may run its block again if another writer got in first, so change should have no
        // side effects.
        messagesOf(chatId).update { snapshot ->
            val list = snapshot.list
            val index = list.indexOfFirst { it.id == message.id }
            // A message with a matching id is replaced at its position; a new id is appended, so
            // storage order is insertion order.
            Snapshot(if (index >= 0) list.toMutableList().apply { set(index, change(list[index])) } else list + message)
        }
    }

    /**
     * Puts [message] in the place of the conversation's message [oldId] (added when there is none); a copy stored
     * meanwhile under [message]'s id (the server's history) goes, so the message shows once.
     */
    fun replace(chatId: String, oldId: String, message: Message) {
        messagesOf(chatId).update { snapshot ->
            val list = snapshot.list.filter { it.id != message.id || it.id == oldId }
            val index = list.indexOfFirst { it.id == oldId }
            Snapshot(if (index >= 0) list.toMutableList().apply { set(index, message) } else list + message)
        }
    }

    fun delete(chatId: String, predicate: (Message) -> Boolean) {
        messagesOf(chatId).update { Snapshot(it.list.filterNot(predicate)) }
    }

    /**
     * Moves the messages of [oldChatId] (only those of [acknowledgementKey]'s conversation when
     * given) to [chatId], once the server named the conversation; a message in [serverIds] (its
     * client id to the server's) takes the server's id and keeps its own as its unique id, so the
     * history fetched from the server replaces it instead of doubling it. The SDK also keeps
     * [rChatId] on each message; these messages have no field for it.
     * Such a message also names its server conversation (conversationId), where the visitor can
     * edit or delete it.
     */
    fun updateChatIds(oldChatId: String, acknowledgementKey: String?, serverIds: Map<String, String>?, chatId: String, rChatId: String?) {
        // With a null acknowledgementKey, every message of oldChatId moves.
        val moving = getMessagesNow(oldChatId).filter { acknowledgementKey == null || it.acknowledgementKey == acknowledgementKey }
        for (message in moving) {
            val serverId = serverIds?.get(message.id)
            // Example: serverIds {c1: s9} turns message c1, which has no unique id, into id s9
            // with uniqueID c1 and conversationId set to the new chat; messages with no entry only
            // change chat.
            upsert(if (serverId == null) message.copy(chatId = chatId) else message.copy(chatId = chatId, id = serverId, uniqueID = message.uniqueID?.ifEmpty { null } ?: message.id, conversationId = chatId))
        }
        // Removal matches by equality with the list read before the move.
        delete(oldChatId) { it in moving }
    }

    /** Re-publishes the conversation's list after a stored message was changed in place. */
    fun notifyChanged(chatId: String) {
        // A new Snapshot of the same list still emits, because Snapshot keeps default identity
        // equality.
        messagesOf(chatId).update { Snapshot(it.list) }
    }

    /** The transfer progress of the conversation's files. */
    fun getMessageDataTransferProgress(chatId: String): Flow<ApiResult<List<MessageProgress>>> =
        progressOf(chatId).map { ApiResult.success(it) }

    /** Sets the transfer progress (0-100) of the message's file. */
    fun setProgress(chatId: String, messageId: String, value: Int) {
        // Any earlier entry for the message is dropped first, so each message has at most one
        // progress entry, and it moves to the end.
        progressOf(chatId).update { list -> list.filterNot { it.messageId == messageId } + MessageProgress(messageId, value) }
    }

    fun removeProgress(chatId: String, messageId: String) {
        progressOf(chatId).update { list -> list.filterNot { it.messageId == messageId } }
    }

    /** True while the operator-is-typing row should show. */
    val isOperatorTyping = MutableStateFlow(false)

    private fun messagesOf(chatId: String) = messages.getOrPut(chatId) { MutableStateFlow(Snapshot(emptyList())) }

    private fun progressOf(chatId: String) = progress.getOrPut(chatId) { MutableStateFlow(emptyList()) }

    /**
     * One state of a conversation's list. It is not a data class: messages change in place, so a
     * new snapshot must count as a change even when it holds the same messages. Its newest message
     * by time (as the chat list orders them) is its last one, whose card takes an answer; a message
     * whose flag changes is stored as a copy, so its row is bound again.
     */
    private class Snapshot(messages: List<Message>) {
        /**
         * Newest uses serverTime when it is positive, else clientTime; for example, A (server 0,
         * client 100) beats B (server 90) because 100 is greater than 90. On a tie the first
         * message wins.
         */
        private val newest = messages.maxByOrNull { if (it.serverTime > 0) it.serverTime else it.clientTime }
        val list = messages.map { m ->
            if (m.isLastMessage == (m === newest)) m else m.copy(isLastMessage = m === newest).also { it.replyToMessage = m.replyToMessage }
        }
    }

    /** Forgets every conversation's messages: they live as long as their process, and a new application is a new process. */
    fun clear() {
        // Flows already being collected keep their last value; later calls create fresh empty
        // flows for the same ids.
        messages.clear()
        progress.clear()
    }

    private companion object {
        val messages = ConcurrentHashMap<String, MutableStateFlow<Snapshot>>()
        val progress = ConcurrentHashMap<String, MutableStateFlow<List<MessageProgress>>>()
    }
}
