package mapper

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil

/** Turns a stored chat message into the message the chat list shows. */
object MessageMapper {
    /**
     * [entity] as a sent message of its chat: the sender's name comes from its JSON details. The context, flags and
     * config of the SDK's call change nothing here.
     */
    @JvmStatic
    fun toMessage(entity: MessageEntity, context: Context?, gson: Gson, withReply: Boolean, withExtras: Boolean, config: Any?, flags: Int): Message {
        val name = entity.displayName?.let { details ->
            runCatching { JsonParser.parseString(details).asJsonObject.get("name")?.asString }.getOrNull() ?: details
        }
        return Message(
            acknowledgementKey = entity.acknowledgementKey,
            chatId = entity.chatId,
            messageType = Message.Type.Text,
            status = Message.Status.Sent,
            id = entity.messageId,
            uniqueID = entity.messageUID,
            content = entity.content,
            comment = entity.comment,
            clientTime = entity.time.clientTime,
            serverTime = entity.time.serverTime,
            sender = entity.sender,
            displayName = name,
            senderDetails = Message.Sender(name, null),
            senderName = name,
            isBotMessage = entity.isBot,
            // The meta the server sent (e.g. the bot's hand-off offer, read by ChatFragment.showHandOffOptions).
            meta = entity.meta?.let { gson.fromJson(it, Message.Meta::class.java) },
            isEdited = entity.isEdited == true,
            isDeleted = entity.isDeleted == true,
            senderId = entity.sender,
            messageId = entity.messageId,
            isRightAligned = entity.sender != null && entity.sender == LiveChatUtil.getAVUID(),
            conversationId = entity.chatId,
        )
    }

    /** Same as [toMessage] with the SDK's defaults. */
    @JvmStatic
    fun create(entity: MessageEntity, context: Context?, gson: Gson): Message = toMessage(entity, context, gson, false, false, null, 0)
}
