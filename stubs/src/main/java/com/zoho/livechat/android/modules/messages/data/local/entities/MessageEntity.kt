// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's stored chat message row (not served): only the members the app uses.
package com.zoho.livechat.android.modules.messages.data.local.entities

/**
 * A chat message as the SDK stores it: ids, sender, text and times. The app's mapper.MessageMapper turns it into the
 * domain message the chat list shows.
 */
data class MessageEntity(
    /** The conversation (chat id) the message belongs to. */
    val chatId: String,
    /** The server's message id. */
    val messageId: String,
    /** The message's unique id (its uid), by which edits and deletions name it. */
    val messageUID: String,
    val acknowledgementKey: String?,
    val sender: String?,
    /** The sender's details as JSON ({"name", "id"}). */
    val displayName: String?,
    val content: String?,
    val comment: String?,
    /** The SDK's message type code (1 text). */
    val messageType: Int,
    val time: Time,
    val isBot: Boolean = false,
    val isEdited: Boolean? = null,
    val isDeleted: Boolean? = null,
    /** The message's meta as JSON (bot cards, hand-off offer), as the server sent it; null without one. */
    val meta: String? = null,
    /** The file the message carries, as JSON (type, mimeType, size, fileName, url; duration for a voice note); null for a text. */
    val attachment: String? = null,
) {
    /** When the message was made on the client and when the server took it, in milliseconds. */
    data class Time(val clientTime: Long, val serverTime: Long)
}
