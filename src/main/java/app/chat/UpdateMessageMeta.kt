/*
 * Creates an UpdateMessageStatus and invokes it with the chat id, message id and status.
 */
package app.chat

import com.zoho.livechat.android.modules.messages.domain.entities.Message

internal suspend fun updateMessageMeta(chatId: String, messageId: String, status: Message.Status) {
    messagesdomain.UpdateMessageStatus()(chatId, messageId, status)
}
