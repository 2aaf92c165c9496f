/*
 * Loads the fragment's chat on the IO dispatcher. Only when there is no chat, it hides the
 * keyboard if a view exists and shows a no-chat dialog with confirm and dismiss callbacks.
 */
package app.chat.ui

import app.dialog.DialogHelper
import com.obtarix.routemap.R
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun showMissingChatDialog(f: ChatFragment) {
    // Load the chat off the main thread
    val chat = withContext(Dispatchers.IO) { f.chatOrDefault }

    // After withContext returns, the dialog steps run on the calling coroutine's dispatcher.
    if (chat == null) {
        val title = f.getString(R.string.siq_no_chat_content)
        val msg = f.getString(R.string.siq_no_chat_content_attachments)
        if (f.view != null) {
            LiveChatUtil.hideKeyboard(f.view)
        }
        val confirmListener = ChatDialogListener(5, f)
        val dismissListener = DismissHandler(3, f)
        DialogHelper.showDialog(f.context, null, title, msg, confirmListener, null, null, null, null, null, dismissListener)
    }
}
