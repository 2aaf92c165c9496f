/*
 * Prepares one attachment and hands it to the chat view model for sending. It takes the given file
 * or, failing that, copies the stream into the cache directory. It then reads image bounds or
 * media duration, picks the message type, and builds the attachment and extras. Sending happens
 * only when the chat has a chid, a visitor id and an rchatid, but the screen and action state are
 * reset either way. With neither file nor stream, the job returns before any of this. UI calls run
 * on the main dispatcher.
 */
package app.chat.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import attachments.AttachmentType
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.q_2
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import sdk.ChatSdkSetup
import java.io.File
import java.io.InputStream

class SendAttachmentJob(
    val sourceFile: File?,
    val timestamp: Long?,
    val inputStream: InputStream?,
    val fileName: String?,
    val fileSize: Long,
    val mimeType: String?,
    val chatFragment: ChatFragment,
    val isVoiceNote: Boolean
) {
    suspend fun execute(coroutineScope: CoroutineScope) {
        // Without a timestamp the current time is used, both for the cached file name and as the
        // message time text.
        val time = timestamp ?: ChatSdkSetup.currentTime()
        val attachmentFile = sourceFile ?: inputStream?.let {
            q_2.writeFileToCacheDirectory(
                it,
                q_2.getFileName(
                    fileName,
                    time
                )
            )
        } ?: return
        var dimension: Message.Attachment.Dimension? = null
        // Only bounds are decoded, so no pixel data is loaded and width and height come from the
        // options. A file of exactly 51200000 bytes still gets its dimension here and is also
        // flagged large below.
        if (fileSize <= 51200000L && mimeType?.startsWith(
                "image"
            ) == true
        ) {
            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
                inInputShareable = false
                inPurgeable = true
                inPreferredConfig = Bitmap.Config.ALPHA_8
                inDither = true
            }
            BitmapFactory.decodeFile(attachmentFile.absolutePath, options)
            dimension =
                Message.Attachment.Dimension(options.outWidth, options.outHeight)
        }
        var audioDuration = -1L
        var duration: String? = null
        var hasMetadataError = false
        // Without a context no metadata is read, leaving the duration at -1 with no text.
        if (mimeType?.startsWith("video") == true || mimeType?.startsWith("audio") == true) {
            chatFragment.context?.let {
                val retriever = MediaMetadataRetriever()
                var error = false
                try {
                    retriever.setDataSource(it, Uri.fromFile(attachmentFile))
                } catch (e: Throwable) {
                    LiveChatUtil.log(e)
                    error = true
                }
                audioDuration =
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                        ?.toLongOrNull() ?: -1L
                // For example, 75500 ms gives 75 seconds, so 1 minute 15, shown as "01:15". 754000
                // ms gives "12:34", since minutes of 10 or more get no zero.
                if (audioDuration != -1L) {
                    // Duration shown as mm:ss
                    val seconds = audioDuration / 1000
                    val minutes = seconds / 60
                    val remainingSeconds = seconds % 60
                    duration = (if (minutes < 10L) "0" else "") + minutes + ":" +
                            (if (remainingSeconds < 10L) "0" else "") + remainingSeconds
                }
                hasMetadataError = error
            }
        }
        if (chatFragment.chat?.chid != null && chatFragment.chat?.visitorid != null && chatFragment.chat?.rchatid != null) {
            val viewModel = chatFragment.chatViewModel
            val conversationId = chatFragment.chat?.convID
            val chatId = chatFragment.chat?.chid!!
            val visitorId = chatFragment.chat?.visitorid!!
            // A video whose data source failed also misses the audio test, since its type starts
            // with "video", and is sent as File.
            val attachmentType = when {
                mimeType?.startsWith("image") == true -> {
                    Message.Type.Image
                }

                mimeType?.startsWith("video") == true && !hasMetadataError -> {
                    Message.Type.Video
                }

                mimeType?.startsWith("audio") == true -> {
                    Message.Type.Audio
                }

                else -> {
                    Message.Type.File
                }
            }
            val timeText = time.toString()
            val attachment = Message.Attachment(
                type = mimeType,
                mimeType = mimeType,
                size = fileSize,
                url = attachmentFile.absolutePath,
                dimension = dimension,
                fileName = fileName,
            )
            val extras = Message.Extras(
                localFilePath = attachmentFile.absolutePath,
                localFileName = attachmentFile.name,
                localFileSize = fileSize,
                mediaDuration = audioDuration,
                mediaDurationText = duration,
                uploadFileType = if (isVoiceNote) AttachmentType.VoiceNote else AttachmentType.Attachment
            )
            // A large file shows the warning on the main thread, yet is still passed to the view
            // model, with forceStopSending set.
            val isLargeFile = fileSize >= 51200000L
            if (isLargeFile) {
                withContext(Dispatchers.Main) {
                    chatFragment.showLargeFileWarning()
                }
            }
            viewModel.sendMessage(
                conversationId,
                chatId,
                visitorId,
                null,
                attachmentType,
                timeText,
                attachment,
                extras,
                file = attachmentFile,
                forceStopSending = isLargeFile
            )
        }
        // This reset also runs when nothing was sent because the chat ids were missing.
        withContext(Dispatchers.Main) {
            chatFragment.resetChatState()
        }
        chatFragment.chatViewModel.resetMessageActionState()
    }
}
