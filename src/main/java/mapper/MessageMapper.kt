/*
 * Rebuilds a display Message from a MessageEntity row by parsing the row's JSON text fields with
 * Gson and JsonParser. The sender's name, the file attachment and the meta all come from JSON
 * strings. typeOf works out the message kind from the attachment's MIME type and the meta, not
 * from the row's stored messageType. Every result is marked Sent, and create is the short form
 * with default arguments.
 */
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
     * [entity] as a sent message of its chat: the sender's name comes from its JSON details; its kind follows the file
     * it carries or the resource it shares ([typeOf]). The context, flags and config of the SDK's call change nothing
     * here.
     */
    @JvmStatic
    fun toMessage(entity: MessageEntity, context: Context?, gson: Gson, withReply: Boolean, withExtras: Boolean, config: Any?, flags: Int): Message {
        // A name stored as JSON yields its name field, so {"name":"Ann","id":"7"} gives Ann; plain
        // text such as Ann fails asJsonObject inside runCatching and is used as it stands.
        val name = entity.displayName?.let { details ->
            runCatching { JsonParser.parseString(details).asJsonObject.get("name")?.asString }.getOrNull() ?: details
        }
        // The attachment text must be a JSON object; any other JSON makes asJsonObject throw, and
        // the exception leaves this method.
        val file = entity.attachment?.let { JsonParser.parseString(it).asJsonObject }
        val attachment = file?.let { gson.fromJson(it, Message.Attachment::class.java) }
        val meta = entity.meta?.let { gson.fromJson(it, Message.Meta::class.java) }
        // A voice note's play time comes with its file; its row shows it before the clip is on the device.
        val duration = file?.get("duration")?.asLong
        // isRightAligned holds only when the sender equals the id that LiveChatUtil.getAVUID
        // returns; a message with a null sender is never right-aligned.
        return Message(
            acknowledgementKey = entity.acknowledgementKey,
            chatId = entity.chatId,
            messageType = typeOf(attachment, meta),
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
            meta = meta,
            attachment = attachment,
            extras = duration?.let { Message.Extras(mediaDuration = it, mediaDurationText = app.chat.ui2.AudioAttachmentViewHolder.formatDuration(it.toString())) },
            isEdited = entity.isEdited == true,
            isDeleted = entity.isDeleted == true,
            senderId = entity.sender,
            messageId = entity.messageId,
            isRightAligned = entity.sender != null && entity.sender == LiveChatUtil.getAVUID(),
            conversationId = entity.chatId,
        )
    }

    /**
     * A file's message kind follows its type as the chat screen's own uploads do (image, video, audio, else a file); a
     * shared knowledge-base resource is an article; anything else is a text, whose card (if any) its meta tells.
     */
    private fun typeOf(attachment: Message.Attachment?, meta: Message.Meta?): Message.Type {
        if (attachment == null) return if (meta?.resourceType != null) Message.Type.Article else Message.Type.Text
        val type = attachment.mimeType.orEmpty()
        // Matching is by substring in this order, so image/png gives Image, video/mp4 gives Video,
        // audio/aac gives Audio, and application/pdf or a missing type gives File.
        return when {
            type.contains("image") -> Message.Type.Image
            type.contains("video") -> Message.Type.Video
            type.contains("audio") -> Message.Type.Audio
            else -> Message.Type.File
        }
    }

    /** Same as [toMessage] with the SDK's defaults. */
    @JvmStatic
    fun create(entity: MessageEntity, context: Context?, gson: Gson): Message = toMessage(entity, context, gson, false, false, null, 0)
}
