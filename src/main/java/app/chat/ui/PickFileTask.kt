/*
 * Reads the picked file's URI from an activity result and checks its size. Files below the limit
 * are opened as a stream and handed to UploadFileTask on the main thread; larger ones make
 * ViewRefresher run there instead. Meant to run inside a coroutine, and any exception is logged
 * and swallowed.
 */
package app.chat.ui

import android.net.Uri
import androidx.activity.result.ActivityResult
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.m
import com.zoho.livechat.android.utils.q_2
import java.io.InputStream
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PickFileTask(private val result: ActivityResult?, private val chatFragment: ChatFragment) {
    suspend fun run() {
        val fileUri: Uri? = result?.data?.data
        val fileHash: String? = m.k(fileUri)
        val fileName: String? = q_2.getFileNameFromUri(fileUri)
        // Held in a Ref so UploadFileTask reads the stream through the same holder that is filled
        // here.
        val streamHolder = Ref.ObjectRef<InputStream?>()
        try {
            // A null URI counts as 0 bytes and so takes the upload path.
            if ((fileUri?.let { chatFragment.getFileSize(it) } ?: 0L) < 51200000L) {
                streamHolder.element = chatFragment.openInputStream(fileUri)
                withContext(Dispatchers.Main) {
                    UploadFileTask(chatFragment, fileName, fileHash, streamHolder, fileUri).run()
                }
            } else {
                withContext(Dispatchers.Main) {
                    ViewRefresher(chatFragment, null).invoke(this, null)
                }
            }
        } catch (e: Throwable) {
            LiveChatUtil.log(e)
        }
    }
}
