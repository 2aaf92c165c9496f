/*
 * When the launcher's drag-end animation finishes, this listener clamps the window's x and y into
 * the usable area and stores the result in ChatFlags. The limit for x is the width minus the
 * layout's measured width. The limit for y is the height left after currentX and twice the margin,
 * minus the status bar in landscape, and y is also floored at 0. The stored y is rescaled from
 * that usable height to the screen height that ChatFlags reports.
 */
package app.chat.launcher

import android.animation.Animator
import android.content.res.Configuration
import android.widget.FrameLayout
import app.chat.ChatFlags

class DragEndListener(
    private val currentX: Int,
    private val marginVal: Int,
    private val layout: FrameLayout
) : Animator.AnimatorListener {

    override fun onAnimationEnd(animation: Animator) {
        val launcher = LauncherManager.getCurrentLauncher() ?: return
        if (launcher.layoutParams == null) return
        val li = LauncherManager.app.resources.configuration.orientation
        val scaledTouchSlop = ChatFlags.getScreenSize().y.toFloat()
        // Example: a height of 2000, currentX of 100 and margin of 20 give 2000 - 100 - 40 = 1860.
        val orientation = (LauncherManager.height - currentX) - (marginVal * 2)
        var adjustedHeight = orientation.toFloat()
        if (li == Configuration.ORIENTATION_LANDSCAPE) {
            adjustedHeight = (orientation - ChatFlags.getStatusBarHeight()).toFloat()
        }
        // Clamp x
        val maxX = LauncherManager.width - this.layout.measuredWidth
        val lp = launcher.layoutParams
        val lpX = lp?.x ?: 0
        // Here x only gets an upper bound, so a negative x stays in the layout; it is floored to 0
        // only for the value stored below.
        launcher.layoutParams?.x = if (maxX > lpX) lpX else maxX
        // Clamp y
        val lp2 = launcher.layoutParams
        val lpY = lp2?.y ?: 0
        val maxY = adjustedHeight.toInt()
        val clampedY = if (maxY > lpY) lpY else maxY
        launcher.layoutParams?.y = if (clampedY < 0) 0 else clampedY
        LauncherManager.updateLayout(this.layout, launcher.layoutParams)

        val lpFinalX = launcher.layoutParams?.x ?: 0
        val clampedX = if (lpFinalX < 0) 0 else lpFinalX
        // Example: a screen y of 2400 over a usable height of 1860 gives about 1.29, so a window y
        // of 930 is stored as 1200.
        val proportional = scaledTouchSlop / adjustedHeight
        val lpFinalY = launcher.layoutParams?.y ?: 0
        val lastYPos = (proportional * lpFinalY).toInt()
        val lastY = (if (lastYPos >= 0) lastYPos.toFloat() else 0.0f)
        ChatFlags.setLauncherX(clampedX)
        ChatFlags.setLauncherY(lastY)
    }

    /**
     * Only the end of the animation matters; cancel, repeat and start do nothing.
     */
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
    override fun onAnimationStart(animation: Animator) {}
}
