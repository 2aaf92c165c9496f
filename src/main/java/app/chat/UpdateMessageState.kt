/*
 * Updates message state by chat id and input type, not by message id, through the retry store's
 * repository.
 */
package app.chat

import com.zoho.livechat.android.modules.messages.domain.entities.Message

internal suspend fun updateMessageState(chatId: String, inputType: Message.MessageInputType, status: Message.MessageStatus) {
    MessageHelper.retryStoreLazy.value.messageSender.getMessageRepository().updateMessageState(chatId, inputType, status)
}
