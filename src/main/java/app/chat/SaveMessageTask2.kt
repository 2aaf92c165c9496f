/*
 * Passes chid and messageType to saveTypedMessage on the message repository reached through
 * feedbackStore.
 */
package app.chat

import com.zoho.livechat.android.modules.messages.domain.entities.Message

internal suspend fun saveMessageTask2(chid: String, messageType: Message.f_2) {
    val repository = feedbackStore
    repository.value.repository.getMessageRepository().saveTypedMessage(chid, messageType)
}
