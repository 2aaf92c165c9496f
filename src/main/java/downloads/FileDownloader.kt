/*
 * Fetches chat attachments from their URLs on the chat SDK's executor and records each saved file
 * on its message. download claims the message id in activeDownloads, the background task writes
 * the response into the cache through q_2, and keepLocalCopy stores the file's path, name and size
 * back into the message. The id is released whatever the outcome. One shared instance from
 * getInstance holds the set, so every caller sees the same downloads in progress.
 */
package downloads

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.q_2
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.Collections
import messagesdata.MessagesRepository

/**
 * Downloads chat attachments into the attachment cache (q_2's folder), one background task per
 * file. While a message's file downloads, its id is in [activeDownloads], so rows show a spinner
 * instead of starting it again. A finished file becomes its message's local copy, which the rows open or play.
 */
class FileDownloader private constructor() {
    /**
     * The set is synchronized because ids are added on the caller's thread and removed on executor
     * threads.
     */
    @JvmField
    val activeDownloads: MutableSet<String> = Collections.synchronizedSet(HashSet())

    /** Fetches [url] into the cache file [fileName] for message [messageId] of chat [chatId]; [size] is the expected byte count. */
    fun download(chatId: String?, messageId: String?, url: String?, fileName: String?, size: Long) {
        // add returns false for an id that is already present, so a second tap on a file being
        // downloaded starts nothing; a null id or URL is ignored.
        if (messageId == null || url == null || !activeDownloads.add(messageId)) return
        LiveChatUtil.submitTaskToExecutorServiceSafely(Runnable {
            try {
                val connection = LiveChatUtil.getCommonHeaders(URL(url).openConnection() as HttpURLConnection)
                // Only a 200 answer is saved; any other status writes no file and is only logged.
                if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                    val file = q_2.INSTANCE.writeFileToCacheDirectory(connection.inputStream, fileName)
                    // Done before the row is drawn again, so it shows the file rather than the spinner.
                    activeDownloads.remove(messageId)
                    // If the cache write returns no file, the message is left untouched.
                    if (file != null) keepLocalCopy(messageId, file)
                } else {
                    LiveChatUtil.log("Attachment download of $messageId failed: HTTP ${connection.responseCode}")
                }
                connection.disconnect()
            } catch (e: Exception) {
                LiveChatUtil.log(e)
            } finally {
                // Runs on every path, including exceptions and non-200 answers, so a failed file
                // can be tried again; after a success there is nothing left to remove.
                activeDownloads.remove(messageId)
            }
        })
    }

    /** The downloaded [file] is message [messageId]'s local copy from now on; the chat list shows the change. */
    private fun keepLocalCopy(messageId: String, file: File) {
        val store = MessagesRepository()
        // A message that is no longer stored is skipped, and the saved file stays in the cache
        // with no message pointing to it.
        val message = store.getMessage(messageId) ?: return
        // A message without extras gets fresh ones, so the path can still be stored.
        val extras = message.extras ?: Message.Extras()
        // copy keeps the message's other fields and extras as they were, and upsert stores the
        // changed copy in place of the old one.
        store.upsert(message.copy(extras = extras.copy(localFilePath = file.absolutePath, localFileName = file.name, localFileSize = file.length())))
    }

    companion object {
        /**
         * Created eagerly when the companion loads; the private constructor makes it the only
         * instance.
         */
        private val instance = FileDownloader()

        @JvmStatic
        fun getInstance(): FileDownloader = instance
    }
}
