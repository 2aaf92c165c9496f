/*
 * Serializes the responded message to a JSON string with the shared Gson instance and passes it to
 * the repository for that chat and message.
 */
package app.chat

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import network.GsonProvider

internal suspend fun updateRespondedMessage(chatId: String, messageId: String, respondedMessage: Message.RespondedMessage) {
    MessageHelper.sessionStoreLazy.value.messageSender.getMessageRepository().updateRespondedMessage(chatId, messageId,
        GsonProvider.gson.toJson(respondedMessage))
}
