/*
 * Handles the chat screen's permission results and the results of activities it launches. It also
 * reacts once to the first window-insets pass that finds the keyboard shown. Each instance is
 * bound to one requestType, which picks the branch of onActivityResult that runs and how its
 * result is cast. Permission branches only report denials. Branch 2 checks a multi-file pick
 * against the pending widget message's limits, copies each file into the cache, builds attachment
 * messages and sends them as one chained group. Branch 3 and the default pass the result to
 * PickFileTask or SendFileCoroutine, and all state lives in the given ChatFragment.
 */
package app.chat.ui

import android.Manifest
import android.app.Activity
import android.net.Uri
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.J_2
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.q_2
import com.zoho.livechat.android.utils.y_2
import com.obtarix.routemap.R
import dialogs.DialogHelper
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * requestType must match O: 0 and 1 expect a Boolean result and every other value an
 * ActivityResult, so a mismatch makes the cast throw ClassCastException.
 */
internal class ChatActivityResultHandler<O>(
    private val requestType: Int,
    private val chatFragment: ChatFragment,
) : ActivityResultCallback<O>, OnApplyWindowInsetsListener {

    /**
     * Runs on each insets pass until the keyboard is visible; that pass scrolls to the latest
     * message and then removes this listener from rootDecorView, so the work happens once and
     * rootDecorView must be non-null by then.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        if (chatFragment.isKeyboardVisible()) {
            chatFragment.scrollToLatest()
            // hasPendingAction keeps feedbackListener from being added twice to the root view's
            // tree observer.
            if (!chatFragment.hasPendingAction) {
                chatFragment.chatViewHolder.rootView.viewTreeObserver
                    .addOnGlobalLayoutListener(chatFragment.feedbackListener)
                chatFragment.hasPendingAction = true
            }
            ViewCompat.setOnApplyWindowInsetsListener(
                chatFragment.rootDecorView!!, null)
        }
        // The insets are passed on unchanged to the view's default handling.
        return ViewCompat.onApplyWindowInsets(v, insets)
    }

    override fun onActivityResult(result: O) {
        when (requestType) {
            0 -> {
                val isGranted = result as Boolean
                if (isGranted) {
                    chatFragment.openCamera()
                } else {
                    // After a denial, Android reports no rationale when the user chose not to be
                    // asked again, so that case goes to y_2.a instead of the J_2.h notice.
                    if (chatFragment.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                        J_2.h(R.string.livechat_permission_denied)
                    } else {
                        y_2.a(
                            chatFragment.activity,
                            305,
                            chatFragment.resources.getString(R.string.livechat_permission_storage)
                        )
                    }
                }
            }

            1 -> {
                val isGranted = result as Boolean
                // A granted microphone permission needs no action here; denials are split the same
                // way as in the camera case.
                if (!isGranted) {
                    if (chatFragment.shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                        J_2.h(R.string.livechat_button_audio_permission_denied)
                    } else {
                        y_2.a(
                            chatFragment.activity,
                            305,
                            chatFragment.resources.getString(R.string.livechat_permission_micro)
                        )
                    }
                }
            }

            2 -> {
                val activityResult = result as ActivityResult
                val pendingMessage = chatFragment.pendingMessage
                // The result is ignored unless the activity succeeded and a WidgetFileUpload
                // message is waiting for files.
                if (activityResult.resultCode == Activity.RESULT_OK && pendingMessage != null && pendingMessage.messageType == Message.Type.WidgetFileUpload) {
                    val intent = activityResult.data
                    // Multi-select picks arrive in clipData and single picks in data; with
                    // neither, the upload error notice at the end of this branch is shown.
                    if (intent?.clipData != null || intent?.data != null) {
                        val inputCard = pendingMessage.meta?.inputCard
                        // A missing minimum becomes -1; a missing or zero maximum leaves the range
                        // without an upper bound.
                        val minimumUpload: Int = inputCard?.minimumLimit ?: -1
                        val maximumUpload: Int = inputCard?.maximumLimit?.takeIf { it > 0 } ?: Int.MAX_VALUE

                        // clipData wins over data, so a result that carries both yields only the
                        // clip items.
                        val hasAttachment: List<Uri> =
                            intent?.clipData?.let { clipData ->
                                (0 until clipData.itemCount).map { index ->
                                    clipData.getItemAt(index).uri
                                }
                            } ?: listOf(intent?.data!!)

                        // Example: minimumLimit 2 and maximumLimit 5 accept 2 to 5 files, 1 file
                        // leads to the minimum dialog and 6 to the maximum dialog; with both
                        // limits missing the range is -1..Int.MAX_VALUE and any count passes.
                        if (hasAttachment.size in minimumUpload..maximumUpload) {
                            // sendingTime rises by one per URI, skipped files included, so three
                            // files picked at time t get t, t+1 and t+2 both in their cached-file
                            // names and as message times.
                            var sendingTime: Long = System.currentTimeMillis()
                            val chatMessages = arrayListOf<Message>()
                            val fileAttachments = arrayListOf<File>()
                            // Cleared by any file that is oversized, has no path or throws; one
                            // such file stops the whole batch from being sent, while files already
                            // cached stay in fileAttachments.
                            var isLinkingMessages = true
                            hasAttachment.forEach { uri ->
                                try {
                                    val size: Long = chatFragment.getFileSize(uri)
                                    // Files over 10485760 bytes are not copied; the size dialog is
                                    // shown instead, with a MessageActionListener for action 0.
                                    if (size <= 10485760L) {
                                        if (uri.path != null) {
                                            val inputStream = chatFragment.openInputStream(uri)
                                            val fileName = q_2.getFileNameFromUri(uri)
                                            val file = q_2.writeFileToCacheDirectory(
                                                inputStream,
                                                q_2.getFileName(fileName, sendingTime),
                                            )
                                            // The copy result is asserted non-null, so a failed
                                            // copy throws and is caught below like any other
                                            // error.
                                            fileAttachments += file!!
                                            val mimeType =
                                                chatFragment.context?.contentResolver?.getType(uri)
                                            val message = chatFragment.buildAttachmentMessage(
                                                file = file,
                                                mimeType = mimeType,
                                                fileSize = size,
                                                fileName = fileName,
                                                messageTime = sendingTime,
                                            )
                                            // A null message from buildAttachmentMessage is
                                            // dropped without clearing isLinkingMessages, so the
                                            // other files are still sent.
                                            if (message != null) {
                                                chatMessages += message
                                            }
                                        } else {
                                            isLinkingMessages = false
                                            J_2.h(R.string.livechat_error_occured_file_upload)
                                        }
                                    } else {
                                        isLinkingMessages = false
                                        chatFragment.showFileSizeDialog(
                                            true,
                                            MessageActionListener(
                                                chatFragment,
                                                pendingMessage,
                                                0
                                            )
                                        )
                                    }
                                } catch (e: Throwable) {
                                    isLinkingMessages = false
                                    LiveChatUtil.log(e)
                                }
                                ++sendingTime
                            }
                            // Without a chat nothing is sent and the method returns; the cached
                            // files remain.
                            val chat = chatFragment.chat ?: return
                            // Sending needs no per-file failure and a non-null chid, visitorid and
                            // rchatid.
                            if (isLinkingMessages && chat.chid != null && chat.visitorid != null && chat.rchatid != null) {
                                // Every message gets the full list of non-null ids, so each one
                                // names all members of its group when sendAllAsSingleMessage
                                // receives them.
                                val messageIds = chatMessages.mapNotNull { it.id }
                                chatFragment.chatViewModel.sendAllAsSingleMessage(
                                    chat.convID,
                                    chat.chid,
                                    chat.visitorid!!,
                                    chatMessages.map { message ->
                                        message.copy(extras = message.extras?.copy(chainedMessageIds = messageIds))
                                    },
                                )
                            }
                        } else if (minimumUpload > hasAttachment.size) {
                            // Too few files: the message is formatted with minimumUpload, and the
                            // positive button passes action 1 to MessageActionListener.
                            DialogHelper.showDialog(
                                context = chatFragment.context,
                                title = null,
                                message = String.format(
                                    chatFragment.getString(R.string.livechat_file_upload_limit_error_message_min),
                                    minimumUpload
                                ),
                                positiveButtonText = chatFragment.getString(R.string.livechat_file_upload_limit_error_button),
                                positiveListener = MessageActionListener(
                                    chatFragment,
                                    pendingMessage,
                                    1
                                ),
                                negativeButtonText = chatFragment.getString(R.string.livechat_generic_cancel_button)
                            )
                        } else {
                            // Reached only when the count exceeds maximumUpload; the message shows
                            // that limit and the positive button uses action 2.
                            DialogHelper.showDialog(
                                context = chatFragment.context,
                                title = null,
                                message = String.format(
                                    chatFragment.getString(R.string.livechat_file_upload_limit_error_message_max),
                                    maximumUpload
                                ),
                                positiveButtonText = chatFragment.getString(R.string.livechat_file_upload_limit_error_button),
                                positiveListener = MessageActionListener(
                                    chatFragment,
                                    pendingMessage,
                                    2
                                ),
                                negativeButtonText = chatFragment.getString(R.string.livechat_generic_cancel_button)
                            )
                        }
                    } else {
                        J_2.h(R.string.livechat_error_occured_file_upload)
                    }
                }
            }

            3 -> {
                val activityResult = result as ActivityResult
                // Only successful results go on; PickFileTask starts on Dispatchers.IO and
                // switches to the main thread itself for UI work.
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    chatFragment.lifecycleScope.launch(Dispatchers.IO) {
                        PickFileTask(
                            result = activityResult,
                            chatFragment = chatFragment,
                        ).run()
                    }
                }
            }

            else -> {
                // Any other requestType is cast to ActivityResult and builds SendFileCoroutine
                // inside the lifecycle scope, with no result-code check here.
                val activityResult = result as ActivityResult
                chatFragment.lifecycleScope.launch {
                    SendFileCoroutine(
                        result = activityResult,
                        chatFragment = chatFragment,
                    )
                }
            }
        }
    }
}
