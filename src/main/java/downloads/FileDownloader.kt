package downloads

import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.q_2
import java.net.HttpURLConnection
import java.net.URL
import java.util.Collections

/**
 * Downloads chat attachments into the attachment cache (q_2's folder), one background task per
 * file. While a message's file downloads, its id is in [activeDownloads], so rows show a spinner
 * instead of starting it again.
 */
class FileDownloader private constructor() {
    @JvmField
    val activeDownloads: MutableSet<String> = Collections.synchronizedSet(HashSet())

    /** Fetches [url] into the cache file [fileName] for message [messageId] of chat [chatId]; [size] is the expected byte count. */
    fun download(chatId: String?, messageId: String?, url: String?, fileName: String?, size: Long) {
        if (messageId == null || url == null || !activeDownloads.add(messageId)) return
        LiveChatUtil.submitTaskToExecutorServiceSafely(Runnable {
            try {
                val connection = LiveChatUtil.getCommonHeaders(URL(url).openConnection() as HttpURLConnection)
                if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                    q_2.INSTANCE.writeFileToCacheDirectory(connection.inputStream, fileName)
                } else {
                    LiveChatUtil.log("Attachment download of $messageId failed: HTTP ${connection.responseCode}")
                }
                connection.disconnect()
            } catch (e: Exception) {
                LiveChatUtil.log(e)
            } finally {
                activeDownloads.remove(messageId)
            }
        })
    }

    companion object {
        private val instance = FileDownloader()

        @JvmStatic
        fun getInstance(): FileDownloader = instance
    }
}
