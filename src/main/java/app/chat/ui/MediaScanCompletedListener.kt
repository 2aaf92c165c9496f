/*
 * Logs the scanned path and ignores the uri; a null path is logged as the text null.
 */
package app.chat.ui

import android.media.MediaScannerConnection
import android.net.Uri
import com.zoho.livechat.android.utils.LiveChatUtil

/** The camera photo was added to the media store; nothing waits for it, so it is only logged. */
class MediaScanCompletedListener : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path: String?, uri: Uri?) {
        LiveChatUtil.log("Media scan completed: $path")
    }
}
