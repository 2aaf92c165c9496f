/*
 * Creates an UpdateMessageExtras and invokes it with the message id and the extras, which may be
 * null.
 */
package app.chat

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import network.GsonProvider

internal suspend fun updateMessageExtras(chatId: String, messageId: String, extras: Message.Extras?) {
    messagesdomain.UpdateMessageExtras()(messageId, extras)
}
