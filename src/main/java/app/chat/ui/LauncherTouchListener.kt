/*
 * Maps the keyboard's send key on the chat input to a click on the fragment's send button.
 */
package app.chat.ui

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

/** The keyboard's send action on the chat input sends like the send button does. */
class LauncherTouchListener(val fragment: ChatFragment) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Any other action returns false, so the editor's default handling still runs.
        if (actionId != EditorInfo.IME_ACTION_SEND) return false
        fragment.onClick(fragment.chatViewHolder.sendButton)
        return true
    }
}
