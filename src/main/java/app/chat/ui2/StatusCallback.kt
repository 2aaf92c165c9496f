/*
 * Status callback passed to handleAttachmentAction. If the message is sent, its local copy is
 * smaller than the attachment and no download is running, it hides and resets the progress.
 * Otherwise, when the first argument is true, it refreshes the attachment.
 */
package app.chat.ui2

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import downloads.FileDownloader
import extensions.toIntOrZero
import viewext.hide

internal class StatusCallback(
    private val fragment: MessageFragment
) : Function2<Boolean?, Message?, Unit> {
    override fun invoke(p1: Boolean?, p2: Message?) {
        with(fragment) {
            when {
                p2?.status == Message.Status.Sent &&
                    p2.extras?.localFileSize.toIntOrZero() < p2.attachment?.size.toIntOrZero() &&
                    !FileDownloader.getInstance().activeDownloads.contains(p2.id) -> {
                    progressView.hide()
                    resetProgress()
                }

                // When p1 is true, p2 must be non-null or the !! check throws.
                p1 == true -> refreshAttachment(chat, p2!!)
            }
        }
    }
}
