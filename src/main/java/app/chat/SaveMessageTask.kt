package app.chat

import com.zoho.livechat.android.modules.messages.domain.entities.Message

/** Adds a message through the message store. */
suspend fun saveMessageTask(message: Message) {
    // Saving goes through the WMS message store's repository.
    messagesdata.MessagesRepository().upsert(message)
}
