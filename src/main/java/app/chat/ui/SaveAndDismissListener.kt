/*
 * Confirm-button click handler for the preview overlay: it renames the cached file with a fresh
 * counter, removes the overlay, then starts the upload through ChatFragment. It shares fileHolder
 * and nameCounter with the preview code, so after a click both refer to the renamed file and the
 * new counter passed to uploadFile.
 */
package app.chat.ui

import android.view.View
import android.view.WindowManager
import sdk.ChatSdkSetup
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.CoroutineScope
import java.io.File
import java.io.InputStream
import kotlin.jvm.internal.Ref

class SaveAndDismissListener(
    val fileHolder: Ref.ObjectRef<File>,
    val nameCounter: Ref.LongRef,
    val windowManager: WindowManager?,
    val overlayView: View,
    val scope: CoroutineScope,
    val chatFragment: ChatFragment,
    val inputStream: InputStream,
    val mimeType: String?,
    val fileSize: Long,
    val uniqueId: String
) : View.OnClickListener {

    override fun onClick(view: View) {
        val currentFile = fileHolder.element

        // Example: "photo_1000.jpg" with counter 1000 and new time 2000 becomes "photo_2000.jpg";
        // replace changes every occurrence of the old digits.
        val newName = if (currentFile == null || currentFile.name == null) {
            null
        } else {
            // Replace the previous counter in the cached file's name with a fresh one
            val oldCounter = nameCounter.element.toString()
            nameCounter.element = ChatSdkSetup.currentTime()
            currentFile.name.replace(oldCounter, nameCounter.element.toString(), false)
        }

        val name = newName ?: ""

        val file = fileHolder.element
        if (file != null) {
            // fileHolder changes only if the rename succeeds; otherwise the upload uses the old
            // file with the new counter.
            val renamed = file.renameTo(File(file.parent, name))
            if (renamed) {
                fileHolder.element = File(fileHolder.element?.parent, name)
            }
        }

        windowManager?.removeViewImmediate(overlayView)

        // Upload errors are only logged, after the overlay is already gone.
        try {
            chatFragment.uploadFile(inputStream, fileHolder.element, mimeType, fileSize, uniqueId, nameCounter.element)
        } catch (e: Throwable) {
            LiveChatUtil.log(e)
        }
    }
}
