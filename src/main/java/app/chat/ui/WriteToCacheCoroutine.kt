/*
 * Puts into fileHolder whatever q_2.writeFileToCacheDirectory returns for the stream and a name
 * built from fileName and the counter; the caller shares both Refs with the confirm listener.
 */
package app.chat.ui

import com.zoho.livechat.android.utils.q_2
import java.io.File
import java.io.InputStream
import kotlin.jvm.internal.Ref

suspend fun writeToCache(
    fileHolder: Ref.ObjectRef<File>,
    stream: InputStream,
    fileName: String,
    nameCounter: Ref.LongRef
) {
    val cacheFileName = q_2.getFileName(fileName, nameCounter.element)
    fileHolder.element = q_2.writeFileToCacheDirectory(stream, cacheFileName)
}
