/*
 * Dispatches a click to one of four chat-screen actions chosen by the type code, and any code
 * other than 0, 1 or 2 re-enables input. Code 1 starts a form-configuration fetch only while the
 * connection is CONNECTED. Code 2 either hides the clicked view or replays pending scroll targets.
 */
package app.chat.ui

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.chat3.ConnectionState
import app.chat3.PexConnection
import app.livechat.formconfig.FormConfigTask
import callbacks.FragmentCallback
import kotlinx.coroutines.launch
import app.views.ViewUtils

class ChatClickListener(
    private val type: Int,
    private val fragment: ChatFragment
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                if (fragment.layoutManager != null) {
                    fragment.installInsetsListener()
                }
            }
            1 -> {
                if (PexConnection.connectionState == ConnectionState.CONNECTED) {
                    FormConfigTask(
                        fragment.chat?.visitorid,
                        fragment.chat?.deptid,
                        fragment.chat?.chid,
                        FragmentCallback(fragment, 19)
                    ).start()
                    fragment.chatViewHolder.progressView.visibility = View.GONE
                }
            }
            2 -> {
                val lm = fragment.layoutManager
                // When item 0 is already fully visible there is nothing left to scroll to, so the
                // clicked view itself is hidden.
                if (lm != null && lm.findFirstCompletelyVisibleItemPosition() == 0) {
                    ViewUtils.hide(view)
                } else {
                    val rv = fragment.chatViewHolder.recyclerView
                    rv.stopScroll()

                    val holder = fragment.pendingScrolls.value as ListHolder
                    val entries = holder.entries
                    val entry = if (entries.isNotEmpty()) {
                        // Removing from the end makes the list act as a stack: each click replays
                        // and consumes the most recently added target, so repeated clicks walk
                        // back through older ones.
                        entries.removeAt(entries.size - 1)
                    } else null

                    if (entry != null) {
                        fragment.scrollToMessage(entry.message, true, entry.index)
                    } else {
                        val rvRef = fragment.chatViewHolder.recyclerView
                        // With no target left, it falls back to scrolling to position 0 inside the
                        // fragment's lifecycle scope, which cancels the task if the fragment is
                        // destroyed.
                        fragment.lifecycleScope.launch {
                            ScrollToPositionTask(rvRef, 0, false, null, null).run()
                        }
                    }
                }
            }
            else -> {
                fragment.enableInput()
            }
        }
    }
}
