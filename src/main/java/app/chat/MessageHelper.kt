package app.chat

import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Makes chat messages and keeps them per conversation, so the list and the sending code read the
 * same message objects.
 */
object MessageHelper {

    /** Messages by conversation id, in the order they were marked. */
    private val store = ConcurrentHashMap<String, MutableList<Message>>()

    /**
     * A new message of [chat] with a fresh local id; null when the chat has no id yet, as there is
     * no conversation to put it in.
     */
    @JvmStatic
    @JvmOverloads
    fun createMessage(
        chat: SalesIQChat?,
        content: String?,
        currentTimeMillis: Long,
        sender: String?,
        senderName: String?,
        displayName: String? = null,
        type: Message.Type = Message.Type.Text,
        messageStatus: Message.Status = Message.Status.Sending
    ): Message? {
        val chid = chat?.chid ?: return null
        val localId = UUID.randomUUID().toString()
        return Message(
            id = localId,
            chatId = chid,
            content = content,
            clientTime = currentTimeMillis,
            sender = sender,
            senderName = senderName,
            displayName = displayName,
            messageType = type,
            status = messageStatus
        )
    }

    /** As [createMessage], for text the app takes from the string resource [textResId] (null for server text). */
    @JvmStatic
    fun createMessage(
        chat: SalesIQChat?,
        content: String?,
        currentTimeMillis: Long,
        sender: String?,
        senderName: String?,
        displayName: String?,
        type: Message.Type,
        messageStatus: Message.Status,
        textResId: Int?
    ): Message? =
        createMessage(chat, content, currentTimeMillis, sender, senderName, displayName, type, messageStatus)
            ?.copy(statusCode = textResId)

    /** The newest stored message of chat [chid]; null when none is stored. [convId] is not needed here. */
    @JvmStatic
    fun getLastMessage(convId: String?, chid: String?): Message? {
        val list = store[chid ?: return null] ?: return null
        return synchronized(list) { list.lastOrNull { it.isLastMessage } ?: list.lastOrNull() }
    }

    /**
     * Stores [message] in its conversation, replacing an earlier copy with the same id; a new
     * message becomes the last one and stays unread until the chat is shown.
     */
    @JvmStatic
    fun markMessage(message: Message, isNewMessage: Boolean) {
        val chid = message.chatId ?: return
        val list = store.getOrPut(chid) { mutableListOf() }
        synchronized(list) {
            list.removeAll { it.id == message.id }
            if (isNewMessage) {
                list.forEach { it.isLastMessage = false }
                message.isLastMessage = true
                message.isRead = false
            }
            list.add(message)
        }
    }

    /** Sets the status of a stored message; unknown ids are left alone. */
    @JvmStatic
    fun updateMessageStatus(chid: String?, messageId: String?, status: Message.Status) {
        val list = store[chid ?: return] ?: return
        synchronized(list) {
            list.firstOrNull { it.id == messageId }?.status = status
        }
    }
}
