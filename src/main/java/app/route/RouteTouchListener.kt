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
            // ACTION_UP: end the current selection and hide the countdown.
            if (event.action == 1) {
                owner.selectedIndex = -1
                val countdownView = owner.countdownView
                val animationJob: Job? = countdownView.animationJob
                if (animationJob != null) {
                    animationJob.cancel()
                }
                // 8 is View.GONE; progress is reset so the next countdown starts empty.
                countdownView.setVisibility(8)
                countdownView.progress = 0
                owner.isDragging = false
            }
            gestureDetector.onTouchEvent(event)
            // The event is consumed only while a point is selected; otherwise the map handles it.
            if (owner.selectedIndex > -1) {
                return true
            }
        }
        return false
    }
}
