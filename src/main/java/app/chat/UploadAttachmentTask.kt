package app.chat

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import java.io.File
import messagesdomain.SendMessage

/** Sends [file] as the [messageType] message [clientMessageId] of the chat [chatId] (shown as uploading, then sent or failed). */
internal suspend fun uploadAttachmentTask(
    acknowledgementKey: String?, chatId: String, visitorId: String, clientMessageId: String,
    messageType: Message.Type, attachment: Message.Attachment?, extras: Message.Extras?, file: File?
) {
    SendMessage().handleMessage(acknowledgementKey, chatId, visitorId, clientMessageId, null, null, null, messageType, attachment, extras, null, file)
}
