/*
 * Hides the soft keyboard from the chat message field when Done or an Enter key-down arrives.
 */
package app.chat.ui

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

class KeyboardHideListener(
    private val fragment: ChatFragment
) : TextView.OnEditorActionListener {

    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        val shouldHide = actionId == EditorInfo.IME_ACTION_DONE ||
            (event != null &&
                event.action == KeyEvent.ACTION_DOWN &&
                event.keyCode == KeyEvent.KEYCODE_ENTER)

        if (shouldHide) {
            val imm = fragment.context?.getSystemService(Context.INPUT_METHOD_SERVICE)
                as InputMethodManager?
            imm?.hideSoftInputFromWindow(
                fragment.chatViewHolder.messageEditText.windowToken,
                0
            )
        }
        // Always returns false, so the action stays unconsumed and the editor's default handling
        // still runs after the keyboard is hidden.
        return false
    }
}
