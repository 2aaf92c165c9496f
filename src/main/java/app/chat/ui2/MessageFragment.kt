/*
 * Binds an image-message row on top of BaseMessageHolder. bind sets the tap handlers, then
 * refreshAttachment, then bindFooter. refreshAttachment checks the local file and FileDownloader's
 * active downloads to choose among picture, status icon and ring, and it can be called again alone
 * when a transfer changes. resetProgress hides the ring. handleAttachmentAction is the retry path
 * that resends a failed upload and reports through onDone.
 */
package app.chat.ui2

import android.view.View
import android.widget.ImageView
import app.chat.ui.ChatFragment
import com.bumptech.glide.Glide
import com.obtarix.routemap.R
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import downloads.FileDownloader
import java.io.File

/**
 * Row of an image message: the picture, the status icon of its file and a progress ring while it
 * downloads. Tapping the picture opens it in the image viewer or downloads it (ClickHandler 0);
 * the status icon sends a failed upload again (ClickHandler 1). The image loader clears
 * [imageView] when the image cannot be loaded.
 */
open class MessageFragment(itemView: View, screen: ChatFragment?) : BaseMessageHolder(itemView, screen) {
    lateinit var imageView: ImageView

    /** Download / retry icon over the picture; hidden once the file is on the device. */
    val statusIcon: ImageView?
        get() = itemView.findViewById(R.id.siq_msg_image_status)

    /** Progress ring shown while the file downloads. */
    val progressView: View?
        get() = itemView.findViewById(R.id.siq_msg_image_progress)

    init {
        imageView = itemView.findViewById(R.id.siq_msg_image)
    }

    override fun bind(chat: SalesIQChat?, message: Message) {
        super.bind(chat, message)
        // Screen is null when the listener is not a ChatFragment, and both ClickHandlers then
        // receive null.
        val screen = messageActionListener as? ChatFragment
        // Handlers are set again on every bind, so a recycled row acts on its current message.
        imageView.setOnClickListener(ClickHandler(this, screen, 0))
        imageView.setOnLongClickListener(longClickListener())
        statusIcon?.setOnClickListener(ClickHandler(this, screen, 1))
        refreshAttachment(chat, message)
        bindFooter(message)
    }

    /** Shows the picture when its file is on the device, else the status icon (and the ring while it downloads). */
    fun refreshAttachment(chat: SalesIQChat?, message: Message) {
        // A path to a missing or empty file has length 0 and counts as no file.
        val file = message.extras?.localFilePath?.let { File(it) }?.takeIf { it.length() > 0L }
        val downloading = FileDownloader.getInstance().activeDownloads.contains(message.id)
        // The ring shows only when there is no file and the id is still downloading. A file
        // already present hides it even if the download is listed.
        progressView?.visibility = if (file == null && downloading) View.VISIBLE else View.GONE
        // The icon shows when there is nothing to display, to download it, or when the message
        // failed, to retry it. The second case applies even while the picture is shown.
        statusIcon?.visibility = if (file == null || Message.Status.isFailed(message.status)) View.VISIBLE else View.GONE
        if (file == null) {
            // Clears a recycled row's previous picture.
            imageView.setImageDrawable(null)
            return
        }
        Glide.with(imageView).load(file).listener(app.chat.ui.ImageLoadListener(this, 2)).into(imageView)
    }

    /** Hides the progress ring of a download that stopped. */
    fun resetProgress() {
        progressView?.visibility = View.GONE
    }

    /** The status icon's tap: a failed upload is sent again and [onDone] told that it went. */
    fun handleAttachmentAction(
        chat: SalesIQChat,
        message: Message,
        statusIcon: ImageView?,
        screen: ChatFragment?,
        onDone: (Boolean?, Message?) -> Unit
    ) {
        // onDone receives true and this same message only when resendFailedUpload runs the
        // Runnable.
        resendFailedUpload(message, screen, Runnable { onDone(true, message) })
    }
}
