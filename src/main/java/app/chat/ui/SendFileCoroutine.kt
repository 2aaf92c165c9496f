/*
 * Handles the result of a file activity. On RESULT_OK (-1) with L_2.l set, it notifies observers
 * of that Uri, fetches the last clicked file on the IO dispatcher and has the media scanner index
 * it. It then prepares an upload copy, whose size comes back through a LongRef. The request is
 * either routed by chat state or, when the file is too large, the copy is deleted and a toast is
 * shown. Any exception from preparation onward is logged and ends the handling.
 */
package app.chat.ui

import android.media.MediaScannerConnection
import com.obtarix.routemap.R
import com.zoho.livechat.android.ZohoLiveChat
import com.zoho.livechat.android.utils.L_2
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.m
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import sdk.ChatSdkSetup

suspend fun SendFileCoroutine(result: androidx.activity.result.ActivityResult?, chatFragment: ChatFragment) {
    if (result != null && result.resultCode == -1 && L_2.l != null) {
        val activity = chatFragment.activity
        activity?.contentResolver?.notifyChange(L_2.l, null)
        val lastClickedFile = withContext(Dispatchers.IO) {
            ChatFragment.getLastClickedFile()
        }
        MediaScannerConnection.scanFile(chatFragment.context, arrayOf(lastClickedFile?.absolutePath), null, MediaScanCompletedListener())
        try {
            val fileName = m.k(L_2.l)
            val fileReference = ChatSdkSetup.currentTime()
            val filePath = lastClickedFile?.name
            val l = Ref.LongRef()
            val file = Ref.ObjectRef<File?>()
            withContext(Dispatchers.IO) {
                // prepareUploadFile fills file and l by reference. l becomes the fileSize passed
                // on, and stays 0 if it is never set.
                ChatFragment.prepareUploadFile(file, lastClickedFile, filePath, fileReference, l)
            }
            // Files of 51200000 bytes or more are rejected
            if (l.element < 51200000L) {
                val chat = chatFragment.chat
                // With no chat, a new chat is started with the file question. Status 7 sends it as
                // a question and status 6 as a pending question. Only other statuses send the file
                // itself.
                if (chat == null) {
                    val string = chatFragment.getString(R.string.chat_file_question)
                    chatFragment.startNewChat(R.string.chat_file_question, string)
                    chatFragment.updateQueueLayout()
                    chatFragment.refreshInputState()
                } else if (chat.status == 7) {
                    val string = chatFragment.getString(R.string.chat_file_question)
                    chatFragment.sendQuestion(R.string.chat_file_question, string)
                    chatFragment.updateQueueLayout()
                    chatFragment.refreshInputState()
                } else if (chatFragment.chat?.status == 6) {
                    val string = chatFragment.getString(R.string.chat_file_question)
                    chatFragment.sendPendingQuestion(R.string.chat_file_question, string)
                    chatFragment.updateQueueLayout()
                    chatFragment.refreshInputState()
                } else {
                    chatFragment.refreshInputState()
                    chatFragment.sendFileMessage(
                        file = file.element,
                        fileName = fileName,
                        fileSize = l.element,
                        filePath = filePath,
                        time = fileReference,
                    )
                }
            } else {
                val copiedFile = file.element
                copiedFile?.delete()
                val applicationManager = ZohoLiveChat.getApplicationManager()
                android.widget.Toast.makeText(applicationManager?.currentApplication(), R.string.chat_error_file_too_big, android.widget.Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            LiveChatUtil.log(e)
        }
    }
}
