package mapper

import com.google.gson.Gson
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil
import java.util.Hashtable

/**
 * Builds the stored form of a chat message: from a payload of the chat server's socket (a Hashtable of its JSON), or
 * back from the message the chat list shows.
 */
object MessageEntityFactory {
    /**
     * The message in [data] (msgid, msguid, sender, dname, msg, comment, mtype, time) of chat [chatId] (else the
     * payload's chid); [chat] gives the acknowledgement key the payload does not carry. [flags] is unused. A msg that
     * is an object is the file the message carries.
     */
    @JvmStatic
    @JvmOverloads
    fun create(data: Hashtable<*, *>, chatId: String?, acknowledgementKey: String? = null, chat: SalesIQChat? = null, flags: Int = 0): MessageEntity {
        val id = data["msgid"]?.toString() ?: data["msguid"]?.toString() ?: ""
        val time = app.util.JsonUtil.parseLongOrZero(data["time"]?.toString())
        val sender = data["sender"]?.toString()
        val text = data["msg"]
        return MessageEntity(
            chatId = chat?.chid ?: chatId ?: data["chid"]?.toString() ?: "",
            messageId = id,
            // Uids are stored with "%" as "_", as the edit and delete jobs look them up.
            messageUID = (data["msguid"]?.toString() ?: id).replace("%", "_"),
            acknowledgementKey = acknowledgementKey ?: chat?.convID,
            sender = sender,
            displayName = data["dname"]?.toString(),
            content = if (text is String) text else null,
            comment = data["comment"]?.toString(),
            messageType = app.util.JsonUtil.parseIntOrZero(data["mtype"]),
            time = MessageEntity.Time(time, time),
            // The portal's bot is the one the start-up answer named (the SDK's bot list is not kept here).
            isBot = LiveChatUtil.isBotSender(sender) || sender != null && sender == session.SessionConfig.instance().botSenderId(),
            meta = (data["meta"] as? Hashtable<*, *>)?.takeIf { it.isNotEmpty() }?.let { app.util.JsonUtil.toJsonString(it) },
            attachment = (text as? Hashtable<*, *>)?.let { app.util.JsonUtil.toJsonString(it) },
        )
    }

    /** The stored form of [message]; [currentUserId] is the visitor whose device stores it (unused: rows keep their sender). */
    @JvmStatic
    fun toEntity(message: Message, gson: Gson, currentUserId: String?): MessageEntity = MessageEntity(
        chatId = message.chatId.orEmpty(),
        messageId = message.id.orEmpty(),
        messageUID = message.uniqueID ?: message.id.orEmpty(),
        acknowledgementKey = message.acknowledgementKey,
        sender = message.sender,
        displayName = gson.toJson(mapOf("name" to message.senderName, "id" to message.sender)),
        content = message.content,
        comment = message.comment,
        messageType = if (message.messageType == Message.Type.Text) 1 else 0,
        time = MessageEntity.Time(message.clientTime, message.serverTime),
        isBot = message.isBotMessage,
        isEdited = message.isEdited,
        isDeleted = message.isDeleted,
        meta = message.meta?.let { gson.toJson(it) },
        // The file keeps the message's kind: MessageMapper reads it back from the attachment.
        attachment = message.attachment?.let { gson.toJson(it) },
    )
}
