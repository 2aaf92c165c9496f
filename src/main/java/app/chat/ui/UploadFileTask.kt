/*
 * Launches a coroutine in the fragment's lifecycle scope that passes the held stream, the file
 * name (empty when null), the hash and the size to showImagePreview. A null stream ends the
 * coroutine without a preview.
 */
package app.chat.ui

import android.net.Uri
import androidx.lifecycle.lifecycleScope
import java.io.InputStream
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

internal class UploadFileTask(private val chatFragment: ChatFragment, private val fileName: String?, private val fileHash: String?, private val streamHolder: Ref.ObjectRef<InputStream?>, private val fileUri: Uri?) {
    fun run() {
        val stream = streamHolder.element
        // A null URI gives a size of 0.
        val l = fileUri?.let { chatFragment.getFileSize(it) } ?: 0L
        chatFragment.lifecycleScope.launch {
            showImagePreview(chatFragment, fileHash, stream ?: return@launch, fileName.orEmpty(), l)
        }
    }
}
