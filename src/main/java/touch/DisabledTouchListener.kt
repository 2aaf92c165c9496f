/*
 * Consumes every touch event, whatever the kind.
 */
package touch

import android.view.MotionEvent
import android.view.View

/**
 * Swallows every touch, so the view cannot be used. Kind 1: an audio seek bar before its file is
 * playable.
 */
class DisabledTouchListener(private val kind: Int) : View.OnTouchListener {
    /**
     * Returning true marks the event as handled, so the view's own touch handling never sees it.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean = true
}
