/*
 * Reacts, by dialog kind, when the user cancels a chat dialog.
 */
package dialogs

import android.content.DialogInterface
import app.chat.ui.ChatFragment

/**
 * Cancel of a chat dialog. Kind 1, the department choice: without a department the chat cannot
 * start, so the chat screen closes.
 */
class DialogCancelListener(private val fragment: ChatFragment, private val kind: Int) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        // Other kinds do nothing. Once the fragment is detached its activity is null, and then
        // nothing is closed.
        if (kind == 1) fragment.activity?.finish()
    }
}
