/*
 * Every kind takes the same else branch, so any completion rebuilds the chat input on the UI
 * thread; a detached fragment, which has no activity, skips the rebuild.
 */
package callbacks

import app.chat.ui.ChatFragment
import app.livechat.formconfig.TaskCallback

/** A background task's completion, handed back to the chat screen; [kind] says which task ended. */
class FragmentCallback(private val fragment: ChatFragment, private val kind: Int) : TaskCallback {
    override fun onComplete() {
        when (kind) {
            // Form configuration fetched: the input is rebuilt for the new form on the UI thread.
            else -> fragment.activity?.runOnUiThread { fragment.refreshInputState() }
        }
    }
}
