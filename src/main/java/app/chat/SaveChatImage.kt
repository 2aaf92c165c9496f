package app.chat

import app.chat.ui.ChatFragment
import app.lifecycle.ActivityTracker
import com.zoho.livechat.android.ui.activities.ChatActivity
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Uploads only when the top fragment of ChatActivity is a ChatFragment. Otherwise it returns
 * without uploading, and the file stays where it is.
 */
suspend fun saveChatImage(
    nameHolder: Ref.ObjectRef<String>, file: File?, timestamp: Long?
) {

    val currentActivity = ActivityTracker.currentActivity
    val fragment = (currentActivity as? ChatActivity)?.supportFragmentManager?.fragments?.lastOrNull()
    val chatFragment = fragment as? ChatFragment

    if (chatFragment != null) {
        val fileName = nameHolder.element
        // The file's size is read on the IO dispatcher. The upload call itself stays on the
        // caller's context.
        val fileSize = withContext(Dispatchers.IO) { file?.length() }
        chatFragment.uploadFile(file = file, mimeType = "image/jpeg", fileSize = fileSize, fileName = fileName, messageTime = timestamp)
    }
}
