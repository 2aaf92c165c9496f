/*
 * Picks an image source for an attachment and hands it to ImageSetter on the main dispatcher. It
 * uses the local file if that file exists; otherwise it decodes the base64 blur preview into
 * bytes. With neither, it clears the view and loads nothing.
 */
package app.chat.ui2

import android.util.Base64
import androidx.appcompat.widget.AppCompatImageView
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class BlurImageLoader(
    private val extras: Message.Extras?,
    private val attachment: Message.Attachment,
    private val imageView: AppCompatImageView
) : suspend () -> Unit {
    override suspend fun invoke() {
        // ImageSetter receives this ObjectRef and reads element only when it is invoked.
        val holder = Ref.ObjectRef<Any?>()

        val localFilePath = extras?.localFilePath

        when {
            (extras != null && localFilePath != null && File(localFilePath).exists()) -> {
                holder.element = File(extras.localFilePath)
            }

            attachment.blurImage != null -> {
                // Flag 0 is Base64.DEFAULT.
                holder.element = Base64.decode(attachment.blurImage, 0)
            }

            else -> {
                // The view is touched only on Main. The holder stays null here, so the load step
                // below is skipped.
                withContext(Dispatchers.Main) { imageView.setImageDrawable(null) }
            }
        }

        if (holder.element != null) {
            withContext(Dispatchers.Main) { ImageSetter(imageView, holder)() }
        }
    }
}
