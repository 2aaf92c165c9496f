package app.chat

import com.zoho.livechat.android.modules.messages.domain.entities.Message

/** Runs message post-processing in the widget store without the database-write flag. */
suspend fun processMessageTask(message: Message) =
    (MessageHelper.getWidgetStore().updateMessage(message, false))
