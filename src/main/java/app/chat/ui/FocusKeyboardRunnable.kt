/*
 * Focuses the given input and shows the soft keyboard. Mode 0 also clicks the view between
 * focusing and showing the keyboard, and other modes skip the click.
 */
package app.chat.ui

import android.widget.EditText
import com.zoho.livechat.android.utils.LiveChatUtil

class FocusKeyboardRunnable(private val view: EditText, private val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                view.requestFocus()
                view.performClick()
                LiveChatUtil.showKeyboard(view)
            }
            else -> {
                view.requestFocus()
                LiveChatUtil.showKeyboard(view)
            }
        }
    }
}
