/*
 * When the dialog is cancelled, the given message is put back into the chat input, but only while
 * the fragment has no pending form. Every mode value, including unknown ones, takes that same
 * path.
 */
package app.chat.ui

import android.content.DialogInterface

class CancelDialogListener(
    private val chatFragment: ChatFragment,
    private val message: String,
    private val mode: Int,
) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        when (mode) {
            0 -> if (chatFragment.pendingForm == null) {
                chatFragment.setEditText(chatFragment.chatViewHolder.messageEditText, message)
            }
            1 -> if (chatFragment.pendingForm == null) {
                chatFragment.setEditText(chatFragment.chatViewHolder.messageEditText, message)
            }
            else -> if (chatFragment.pendingForm == null) {
                chatFragment.setEditText(chatFragment.chatViewHolder.messageEditText, message)
            }
        }
    }
}
