package app.chat

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import java.io.File
import app.work.FileListHelper

internal suspend fun uploadAttachmentTask(
    visitorId: String, chid: String?, messageId: String?,
    type: String, messageType: Message.f_2, attachment: Message.Attachment?, channel: Message.Extras?, file: File?
) {
    val sender = settingsStore
    // The file is expanded into a list through FileListHelper.collect, and a null file sends a
    // null list. All other arguments pass through unchanged.
    sender.value.sendMessage(visitorId, chid, messageId, type, messageType, attachment, channel, file?.let { FileListHelper.collect(it) })
}
