package app.chat.launcher

import android.view.MotionEvent
import kotlinx.coroutines.delay

suspend fun touchDelayTask(
    handler: LauncherTouchListener,
    event: MotionEvent
) {
    delay(LauncherManager.animDuration)
    // The long press fires only if touch was still disabled after the delay.
    if (!LauncherManager.touchEnabled) {
        handler.onLongPress(event)
    }
    // Reset runs whether or not the long press fired.
    LauncherManager.launcherMargin = false
}
