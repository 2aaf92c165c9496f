/*
 * Joins the collected log lines into one text, writes it to a file through the view model and
 * sends that file as a plain-text file message in the given chat. Nothing is sent when the text is
 * empty or the file is missing or empty, and any failure is logged rather than thrown.
 */
package app.chat.tasks

import attachments.AttachmentType
import com.obtarix.routemap.R
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.FileNameHelper
import sdk.ChatSdkSetup
import livechat.init.InitHelper

/**
 * Writes the collected log lines to a text file and sends it as a file message.
 */
class SendAppLogs(
    private val logLines: ArrayList<String>,
    private val viewModel: ChatViewModel,
    private val chatId: String,
    private val conversationId: String,
    private val visitorId: String
) {
    suspend fun run() {
        try {
            // One timestamp builds the file name and becomes the client message id.
            val timestamp = ChatSdkSetup.currentTime()
            val logBuilder = StringBuilder()
            // Lines are appended with no separator between them.
            logLines.forEach { logBuilder.append(it) }

            // Without a resolved application, the fixed name app_logs.txt is used.
            val attachmentName = InitHelper.resolveApplication()?.getString(R.string.siq_app_logs_file_name) ?: "app_logs.txt"

            val file = viewModel.writeStringToFile(
                logBuilder,
                FileNameHelper.getFileName(attachmentName, timestamp)
            )

            if (logBuilder.isNotEmpty() && file != null) {
                if (file.length() > 0L) {
                    // Length is read once and used for both the attachment and the extras.
                    val size = file.length()
                    // The message text is null because the content is the attached file; the
                    // attachment carries the display name while the extras carry the path and name
                    // of the file written above.
                    viewModel.sendMessage(
                        chatId = chatId,
                        acknowledgementKey = conversationId,
                        visitorId = visitorId,
                        message = null,
                        clientMessageId = timestamp.toString(),
                        messageType = Message.Type.File,
                        attachment = Message.Attachment(
                            mimeType = "text/plain",
                            size = size,
                            fileName = attachmentName,
                            type = "text/plain"
                        ),
                        extras = Message.Extras(
                            localFilePath = file.absolutePath,
                            localFileName = file.name,
                            localFileSize = size,
                            uploadFileType = AttachmentType.AppLogs
                        ),
                        file = file
                    )
                }
            }
        } catch (throwable: Throwable) {
            LiveChatUtil.log(throwable)
        }
    }
}
