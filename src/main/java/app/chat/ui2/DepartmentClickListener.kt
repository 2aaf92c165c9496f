/*
 * Moves the holder's chat to the tapped department by calling requestDepartmentTransfer on the
 * holder's listener with the chat's chid.
 */
package app.chat.ui2

import android.view.View
import app.chat.listeners.OnInputListener
import com.zoho.livechat.android.models.Department

/**
 * Taps on a department row of a message holder's card. Kind 1 (the only one so far): the chat is
 * moved to [department], through the chat screen that listens to the holder.
 */
class DepartmentClickListener(
    private val holder: BaseMessageHolder,
    private val department: Department?,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Nothing happens without an OnInputListener, a chat, a chid or a department. Kind is not
        // read here.
        val listener = holder.messageActionListener as? OnInputListener ?: return
        val chatId = holder.chat?.chid ?: return
        if (department != null) {
            listener.requestDepartmentTransfer(department, chatId)
        }
    }
}
