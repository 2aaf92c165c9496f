/*
 * After a 100 ms pause, fades the bubble overlay from transparent to opaque over 150 ms, slowing
 * down, with LauncherAnimatorListener attached.
 */
package app.chat.launcher

import android.animation.ObjectAnimator
import android.view.animation.DecelerateInterpolator
import kotlinx.coroutines.delay

suspend fun ChatBubble.fadeIn() {

    delay(100)
    ObjectAnimator.ofFloat(overlay, "alpha", 0f, 1f).apply {
        duration = 150
        interpolator = DecelerateInterpolator()
        addListener(LauncherAnimatorListener(this@fadeIn, 0))
    }.start()
}
