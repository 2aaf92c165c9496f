/*
 * Copies a chat image file into MediaStore's images collection on the thread that runs it, then
 * posts a toast on the main thread. It returns silently, without a toast, when the file is missing
 * or MediaStore refuses the insert.
 */
package app.media

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import com.obtarix.routemap.R
import com.zoho.livechat.android.utils.DeviceUtil
import java.io.File

/**
 * Copies a chat image into the gallery (MediaStore, Pictures/RouteMap), off the main thread; a
 * toast says when it is there. [uri] is unused here (the file is the source); [extension] (".jpg")
 * names the copy and gives its MIME type.
 */
class ImageSaveTask(
    private val file: File?,
    private val uri: android.net.Uri?,
    private val context: Context,
    private val extension: String
) : Runnable {
    override fun run() {
        // A null or missing file ends the task without a toast.
        val source = file?.takeIf { it.exists() } ?: return
        // An extension without a leading dot falls back to ".jpg": "png" saves as ".jpg".
        val suffix = if (extension.startsWith(".")) extension else ".jpg"
        val values = ContentValues()
        // The current time in milliseconds keeps names apart: chat_image_1700000000000.jpg.
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "chat_image_${System.currentTimeMillis()}$suffix")
        values.put(
            MediaStore.MediaColumns.MIME_TYPE,
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix.substring(1).lowercase()) ?: "image/jpeg"
        )
        // RELATIVE_PATH exists only from API 29, so older devices use the default location.
        if (Build.VERSION.SDK_INT >= 29) values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/RouteMap")
        val resolver = context.contentResolver
        // A failed insert leaves nothing to copy into, so the task ends there.
        val target = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return
        resolver.openOutputStream(target)?.use { out -> source.inputStream().use { it.copyTo(out) } }
        // The toast is posted to the main looper because run works off the main thread.
        Handler(Looper.getMainLooper()).post { DeviceUtil.showToast(R.string.siq_image_saved) }
    }
}
