/*
 * Handles editor actions for a target chosen by the type code: type 0 expects a ChatFragment and
 * any other code a SearchView, and a mismatched pairing fails on the cast.
 */
package app.chat.ui

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.widget.SearchView

class ChatEditorActionListener(
    private val target: Any,
    private val type: Int
) : TextView.OnEditorActionListener {

    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        return when (type) {
            0 -> {
                val fragment = target as ChatFragment
                var consumed = false
                // A send is either the IME Done action or the down half of an Enter press, so the
                // matching key-up returns false and is not consumed again.
                val isSendAction = actionId == EditorInfo.IME_ACTION_DONE ||
                    (event != null &&
                        event.action == KeyEvent.ACTION_DOWN &&
                        event.keyCode == KeyEvent.KEYCODE_ENTER)

                if (isSendAction) {
                    consumed = true
                    val imm = fragment.context?.getSystemService(Context.INPUT_METHOD_SERVICE)
                        as InputMethodManager?
                    imm?.hideSoftInputFromWindow(
                        fragment.chatViewHolder.messageEditText.windowToken,
                        0
                    )
                }
                consumed
            }
            else -> {
                (target as SearchView).setQuery((target as SearchView).query, true)
                true
            }
        }
    }
}
