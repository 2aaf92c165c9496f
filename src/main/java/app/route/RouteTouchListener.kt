/*
 * Handles touches on the route view while the owner is interactive. A lifted finger clears the
 * selection, stops and hides the countdown ring and ends dragging, and every event is then passed
 * to the gesture detector.
 */
package app.route

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlinx.coroutines.Job

class RouteTouchListener(val owner: RouteEditGestureHandler, val gestureDetector: GestureDetector) : View.OnTouchListener {
    override fun onTouch(
        view: View?,
        event: MotionEvent,
    ): Boolean {
        if (owner.isInteractive) {
            // End the current selection and hide the countdown.
            if (event.action == MotionEvent.ACTION_UP) {
                owner.selectedIndex = -1
                val countdownView = owner.countdownView
                val animationJob: Job? = countdownView.animationJob
                if (animationJob != null) {
                    animationJob.cancel()
                }
                // Progress is reset so the next countdown starts empty.
                countdownView.setVisibility(View.GONE)
                countdownView.progress = 0
                owner.isDragging = false
            }
            gestureDetector.onTouchEvent(event)
            // ACTION_UP has already reset selectedIndex, so an up event is consumed only if a
            // detector callback selects a point again. Other events pass on unless a point is
            // selected.
            if (owner.selectedIndex > -1) {
                return true
            }
        }
        return false
    }
}
