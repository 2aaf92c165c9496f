/*
 * Lets a gesture detector tell taps apart from drags on the launcher.
 */
package app.chat.launcher

import android.view.GestureDetector
import android.view.MotionEvent

/**
 * Reports a single tap on the launcher, so its touch listener can open the chat instead of
 * starting a drag.
 */
class BubbleTapListener : GestureDetector.SimpleOnGestureListener() {
    /**
     * Returning true marks the tap as consumed.
     */
    override fun onSingleTapUp(e: MotionEvent): Boolean = true
}
