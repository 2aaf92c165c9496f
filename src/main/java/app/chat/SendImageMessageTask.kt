/*
 * Builds an image message from a local file and starts its upload in the background. The file
 * length decides the path: below 1024 * 50000 (51,200,000) bytes the image bounds are read and an
 * upload job is launched and stored in ChatCache.uploadJobs; at or above it a toast is shown and
 * nothing is sent. The chat's chid, visitorid and rchatid must all be set, or the function does
 * nothing beyond reading the bounds.
 */
package app.chat

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.coroutines.AppDispatchers
import sdk.ChatSdkSetup
import android.widget.Toast
import com.obtarix.routemap.R
import com.zoho.livechat.android.ZohoLiveChat
import com.zoho.livechat.android.utils.ChatCache
import format.formatSize
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.q_2
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Prepares an image message for upload (bitmap bounds + extras) and kicks off the attachment send.
 * Files of 1024 * 50000 bytes or more only switch to the main thread and are not sent.
 */
suspend fun sendImageMessageTask(
    currentTimeMillis: Long?,
    fileToUpload: File,
    salesIQChat: SalesIQChat,
    name: String,
) {
    // When no time is passed, the current SDK time is used; this value later becomes the message
    // id string.
    val mid = currentTimeMillis ?: ChatSdkSetup.currentTimeMillis()
    val fileLength = fileToUpload.length()
    // Dimensions are read only for files below the size bound, so large files carry a null
    // dimension.
    val dimen: Message.Attachment.Dimension? =
            if (fileLength < 1024 * 50000 &&
                            "image/jpg".startsWith("image")
            ) {
                val options = BitmapFactory.Options()
                // With bounds-only decoding, decodeFile allocates no pixels and returns no bitmap;
                // it only fills outWidth and outHeight.
                options.inJustDecodeBounds = true
                options.inInputShareable = false
                options.inPurgeable = true
                options.inPreferredConfig = Bitmap.Config.ALPHA_8
                options.inDither = true
                BitmapFactory.decodeFile(fileToUpload.absolutePath, options)
                // If the file cannot be decoded, Android leaves outWidth and outHeight at -1, and
                // those values are passed on as they are.
                val dimens = q_2.getDimensions(options.outWidth, options.outHeight)
                dimens
            } else {
                null
            }

    // When any of the three ids is null, the function returns without a toast, an upload or a
    // stored job.
    if (salesIQChat.chid != null && salesIQChat.visitorid != null && salesIQChat.rchatid != null) {
        val cid = salesIQChat.convID
        val chatId = salesIQChat.chid!!
        val visitorId = salesIQChat.visitorid!!
        val messageType = Message.Type.Image

        val messageId = mid.toString()

        val fileName = name
        val filePath = fileToUpload.absolutePath
        val attachment =
                Message.Attachment(
                        type = "image/jpg",
                        size = fileLength,
                        fileName = fileName,
                        url = filePath,
                        dimension = dimen,
                        mimeType = "image/jpg"
                )
        val extras = Message.Extras(localFilePath = filePath, localFileName = fileToUpload.name, localFileSize = fileLength)
        // A file of exactly 51,200,000 bytes already counts as large.
        val isLargeFile = fileLength >= 1024 * 50000
        if (isLargeFile) {
            // A toast must be shown on the main thread; without a current application, no toast
            // appears.
            withContext(Dispatchers.Main) {
                // The visitor is told the photo is over the limit, in the words of the chat's size dialog.
                ZohoLiveChat.getApplicationManager()?.currentApplication()?.let {
                    Toast.makeText(it, it.getString(R.string.siq_file_size_limit_error, formatSize(50000000L)), Toast.LENGTH_SHORT).show()
                }
            }
        }
        if (!isLargeFile) {
            val job =
                    AppDispatchers.scope.launch {
                        uploadAttachmentTask(
                                cid,
                                chatId,
                                visitorId,
                                messageId,
                                messageType,
                                attachment,
                                extras,
                                fileToUpload
                        )
                    }
            // For example, chat "c1" with message id 1000 is stored under "c1_1000", which lets
            // the job be found again by chat and message.
            ChatCache.uploadJobs["${chatId}_${messageId}"] = job
        }
    }
}
