/*
 * Timer work that moves to the UI thread to refresh the queue display.
 */
package app.chat.ui

import java.util.TimerTask

/** Timer work for the chat's queue; kind 0 refreshes the queue layout on the UI thread. */
class QueueTimerTask(val fragment: ChatFragment, val kind: Int) : TimerTask() {
    override fun run() {
        when (kind) {
            // A detached fragment has no activity, so that tick is dropped.
            0 -> fragment.activity?.runOnUiThread { fragment.updateQueueLayout() }
        }
    }
}
