/*
 * On press it asks the parent chain not to intercept the touch, and lifts that request on release
 * or cancel.
 */
package gestures

import android.view.MotionEvent
import android.view.View

/**
 * Lets a seek bar inside a scrolling list be dragged: while the finger is down the list may not
 * take the gesture over. The bar still handles the touch itself. Kind 3: the audio row's bar
 * ([owner] is its holder).
 */
class SeekTouchListener(private val owner: Any, private val kind: Int) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            // The request passes up through every ancestor ViewGroup, so an outer scroll can't
            // take over mid-drag.
            MotionEvent.ACTION_DOWN -> v.parent?.requestDisallowInterceptTouchEvent(true)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.parent?.requestDisallowInterceptTouchEvent(false)
        }
        // Returning false lets the bar's own touch handling run after this listener.
        return false
    }
}
