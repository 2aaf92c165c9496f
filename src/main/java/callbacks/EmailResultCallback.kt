/*
 * Moves a send outcome from any thread to the chat screen's UI thread and shows one of two fixed
 * texts.
 */
package callbacks

import app.chat.ui.ChatFragment
import com.zoho.livechat.android.utils.J_2

/** Tells the visitor on the chat screen whether the transcript email went out. */
class EmailResultCallback(private val fragment: ChatFragment) {
    /** Called from the sending thread; the toast is posted to the screen's UI thread. */
    fun onResult(sent: Boolean) {
        // A detached fragment has no activity, so the message is dropped.
        fragment.activity?.runOnUiThread {
            J_2.i(0, if (sent) "Transcript sent" else "Could not send the transcript")
        }
    }
}
