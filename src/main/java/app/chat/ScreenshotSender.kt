/*
 * Takes the pending screenshot file, copies it to permanent storage and clears the capture state.
 * It then either sends the image to the server in the background and opens the chat screen, or
 * passes it to saveChatImage to upload through the chat screen already shown. The choice depends
 * on openChat, the current activity and whether openChatId differs from currentChatId. pendingFile
 * must be set before the call.
 */
package app.chat

import android.content.Intent
import com.zoho.livechat.android.ui.activities.ChatActivity
import com.zoho.livechat.android.utils.FileNameHelper
import com.zoho.livechat.android.utils.LiveChatUtil
import app.ui.actions.ActivityTracker
import app.scopes.AppDispatchers
import livechat.init.InitHelper
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

fun sendScreenshot(openChat: Boolean) {
    val tempFile = pendingFile!!
    val originalName = tempFile.name
    val nameHolder = Ref.ObjectRef<String>().apply { element = originalName }

    val permanentFile = FileNameHelper.putImageInSdcard(tempFile, originalName)
    isCapturing = false
    pendingFile = null

    // The id is the second underscore-separated segment: "shot_123_x.png" gives 123, a non-numeric
    // segment gives null, and a name with no underscore makes the index throw.
    val streamId = originalName.split("_")[1].toLongOrNull()
    val chat = LiveChatUtil.getChat(currentChatId)
    // Inside the chat screen only a different chat than the shown one opens the chat screen
    val openArticle = if (openChat || ActivityTracker.currentActivity !is ChatActivity) {
        openChat
    } else {
        openChatId != currentChatId
    }

    // The rename happens after the permanent copy, so the stored file keeps the original name and
    // only the name passed on changes.
    nameHolder.element = "screenshot_$streamId.jpg"

    if (openArticle) {
        if (chat != null) {
            val fileToSend = permanentFile!!
            val fileName = nameHolder.element
            AppDispatchers.backgroundScope.launch {
                sendImageToServer(streamId, fileToSend, chat, fileName)
            }
        }
        val appContext = InitHelper.resolveApplication()
        appContext?.let { ctx ->
            val intent = Intent(InitHelper.resolveApplication(), ChatActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra("chid", currentChatId)
            }
            ctx.startActivity(intent)
        }
    } else {
        AppDispatchers.mainScope.launch {
            saveChatImage(nameHolder, permanentFile, streamId)
        }
    }
}
