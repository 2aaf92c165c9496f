/*
 * Waits for the animation duration, handles the drag only if touch is still disabled, then clears
 * the pending-show flag.
 */
package app.chat.launcher

import android.view.MotionEvent
import kotlinx.coroutines.delay

suspend fun touchDelayTask(
    handler: DragToDismissTouchListener,
    event: MotionEvent
) {
    delay(LauncherManager.animationDuration)
    if (!LauncherManager.isTouchEnabled) {
        handler.handleDrag(event)
    }
    LauncherManager.isLauncherShowPending = false
}
