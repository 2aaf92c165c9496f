/*
 * Moves the current launcher window to each animated x and y. It calls onFinished when the params
 * reach targetX and targetY exactly. If an animator never lands on both targets, onFinished is not
 * called from here.
 */
package app.chat.launcher

import android.animation.ValueAnimator
import android.widget.FrameLayout

class PositionAnimationListener(
            private val layout: FrameLayout?,
            private val targetY: Int,
            private val targetX: Int,
            private val onFinished: () -> Unit
        ) : ValueAnimator.AnimatorUpdateListener {

            override fun onAnimationUpdate(animation: ValueAnimator) {
                // With no current launcher, the frame is skipped.
                val launcher = LauncherManager.getCurrentLauncher() ?: return
                launcher.layoutParams?.x = animation.getAnimatedValue("x") as Int
                launcher.layoutParams?.y = animation.getAnimatedValue("y") as Int
                LauncherManager.updateLayout(this.layout, launcher.layoutParams)

                val lp = launcher.layoutParams
                if (lp != null && lp.y == this.targetY && lp.x == this.targetX) {
                    this.onFinished()
                    return
                }
            }
        }
