/*
 * Forwards the message's reaction input type, which may be null, to the repository of the download
 * store's message sender.
 */
package app.chat

import com.zoho.livechat.android.modules.messages.domain.entities.Message

internal suspend fun updateMessageReaction(chatId: String, messageId: String, inputType: Message.MessageInputType?) {
    MessageHelper.downloadStoreLazy.value.messageSender.getMessageRepository().updateMessageReaction(chatId, messageId, inputType)
}
