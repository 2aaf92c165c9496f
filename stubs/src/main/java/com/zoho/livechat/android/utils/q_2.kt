// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's obfuscated file-name helper (not served): names,
// finds and writes attachment files in the app's cache.
package com.zoho.livechat.android.utils

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import app.lifecycle.ActivityTracker
import com.zoho.livechat.android.provider.MobilistenInitProvider
import java.io.File
import java.io.InputStream

class q_2 private constructor() {
    /** The folder attachments are kept in. */
    class FileCache {
        /** The folder under the app's cache directory; needs the application or a screen in front. */
        val a: File
            get() = File(context().cacheDir, "salesiq_files")
    }

    val fileCache = FileCache()

    /** The file's name from [uri]: the display name a content URI reports, else its last path segment; "" for none. */
    fun getFileNameFromUri(uri: Uri?): String {
        if (uri == null) return ""
        if (uri.scheme == "content") {
            context().contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst() && !cursor.isNull(0)) return cursor.getString(0)
            }
        }
        return uri.lastPathSegment ?: ""
    }

    /** The cache name of [fileName] for message [id]: the id goes before the extension, "a.jpg" and 5 give "a_5.jpg". */
    fun getFileName(fileName: String?, id: Long): String {
        val name = fileName ?: ""
        val dot = name.lastIndexOf('.')
        return if (dot <= 0) name + "_" + id else name.substring(0, dot) + "_" + id + name.substring(dot)
    }

    /** The cache file called [fileName] (it may not exist yet). */
    fun getFileFromDisk(fileName: String?): File = File(fileCache.a, fileName ?: "")

    /** Copies [stream] into the cache file [fileName] and closes it; null when there is no stream or the copy fails. */
    fun writeFileToCacheDirectory(stream: InputStream?, fileName: String?): File? {
        if (stream == null) return null
        return try {
            val folder = fileCache.a
            folder.mkdirs()
            val file = File(folder, fileName ?: "")
            stream.use { input -> file.outputStream().use { input.copyTo(it) } }
            file
        } catch (ex: Exception) {
            LiveChatUtil.log(ex)
            null
        }
    }

    companion object {
        @JvmField
        val INSTANCE = q_2()

        /**
         * The copy of [file] in the cache under [fileName] that is uploaded; null when it cannot be
         * made. The SDK also scaled large photos down here; this keeps them as they are.
         */
        @JvmStatic
        fun checkImageDimension(file: File?, fileName: String?): File? = try {
            file?.copyTo(INSTANCE.getFileFromDisk(fileName), overwrite = true)
        } catch (e: Exception) {
            null
        }

        /** An image's size as a message attachment records it; -1 (undecodable) is kept as is. */
        @JvmStatic
        fun getDimensions(width: Int, height: Int): com.zoho.livechat.android.modules.messages.domain.entities.Message.Attachment.Dimension =
            com.zoho.livechat.android.modules.messages.domain.entities.Message.Attachment.Dimension(width, height)

        fun getFileNameFromUri(uri: Uri?): String = INSTANCE.getFileNameFromUri(uri)

        fun getFileName(fileName: String?, id: Long): String = INSTANCE.getFileName(fileName, id)

        /** Same, for a message id kept as text (numeric, as the chat server sends it). */
        fun getFileName(fileName: String?, id: String): String = INSTANCE.getFileName(fileName, id.toLongOrNull() ?: 0L)

        fun getFileFromDisk(fileName: String?): File = INSTANCE.getFileFromDisk(fileName)

        fun writeFileToCacheDirectory(stream: InputStream?, fileName: String?): File? =
            INSTANCE.writeFileToCacheDirectory(stream, fileName)

        private fun context(): Context =
            MobilistenInitProvider.a ?: ActivityTracker.currentActivity?.application
                ?: throw IllegalStateException("no application to find the cache directory")
    }
}
