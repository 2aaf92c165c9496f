/*
 * Wraps CountDownTimer and fans each tick out to a list of listeners.
 */
package timers

import android.os.CountDownTimer
import app.chat.listeners.OnAttachmentListener

/**
 * Counts a chat's remaining time (or queue wait) down, by default once a second, and tells every listener how many whole
 * seconds are left, so open screens can refresh their countdown text.
 */
class ChatTimer(millis: Long, interval: Long = 1000L) : CountDownTimer(millis, interval) {
    var listeners = ArrayList<OnAttachmentListener>()

    override fun onTick(millisUntilFinished: Long) {
        // Integer division rounds down, so 2500 ms left is reported as 2 seconds.
        val seconds = (millisUntilFinished / 1000L).toInt()
        // Looping over a copy lets a listener add or remove listeners during the call without a
        // ConcurrentModificationException.
        for (listener in ArrayList(listeners)) {
            listener.onTick(seconds)
        }
    }

    override fun onFinish() {
        for (listener in ArrayList(listeners)) {
            // The final 0 makes every listener end on zero, even if the last tick reported 1.
            listener.onTick(0)
        }
    }
}
