/*
 * Gets a file back from q_2 using the path and timestamp, stores it in fileRef, and writes its
 * length to sizeRef, or 0 when the result is null.
 */
package app.chat.ui

import com.zoho.livechat.android.utils.q_2
import java.io.File
import kotlin.jvm.internal.Ref

class FileSizeLoader(
    private val fileRef: Ref.ObjectRef<File?>,
    private val file: File,
    private val filePath: String?,
    private val timestamp: Long,
    private val sizeRef: Ref.LongRef
) {
    suspend fun run() {
        val name = q_2.getFileName(filePath, timestamp)
        val resolved = q_2.checkImageDimension(file, name)
        fileRef.element = resolved
        val resolvedFile = fileRef.element
        sizeRef.element = resolvedFile?.length() ?: 0L
    }
}
