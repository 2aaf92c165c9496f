package app.chat

import com.zoho.livechat.android.modules.messages.domain.entities.Message

/** Post-processes a message with the database-write flag. */
suspend fun processMessageFlagTask(message: Message, shouldWriteToDB: Boolean) {
    // shouldWriteToDB decides whether the update is also written to the database.
    MessageHelper.getWidgetStore().updateMessage(message, shouldWriteToDB)
}
