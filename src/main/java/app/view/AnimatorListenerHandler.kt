/*
 * One animator listener serves several unrelated uses, picked by kind, with target and payload
 * cast to whatever that kind expects, so a mismatched pair throws ClassCastException at the first
 * callback. Kind 0 forwards start, end and cancel to LifecycleCallbacks. Kind 2 adds the animator
 * to the presenter's runningAnimators on start, then on end removes it from that list and from the
 * payload map. Every other kind acts only on end.
 */
package app.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.ImageView
import collection.SimpleMap
import presentation.Presenter
import spring.SpringMotion
import spring.SpringSettings

class AnimatorListenerHandler(
    val kind: Int,
    val target: Any?,
    val payload: Any?,
) : AnimatorListenerAdapter() {
    constructor(kind: Int, view: View, payload: Any?) : this(kind, view as Any?, payload)

    override fun onAnimationCancel(animator: Animator) {
        when (kind) {
            0 -> (payload as LifecycleCallbacks).onCancel()
            else -> super.onAnimationCancel(animator)
        }
    }

    override fun onAnimationEnd(animator: Animator) {
        when (kind) {
            0 -> (payload as LifecycleCallbacks).onEnd()
            1 -> {
                val adapter = payload as CardActionsAdapter
                // Progress is set to 1.0 before dispatchEnd, so anything that reads the adapter's
                // state during dispatch sees it finished.
                adapter.state.setProgress(1.0f)
                AnimationCallbacks.dispatchEnd(target as View, adapter)
            }

            2 -> {
                (payload as SimpleMap).remove(animator)
                (target as Presenter).runningAnimators.remove(animator)
            }

            3 -> {
                // The static call on the target always runs; a null payload skips only the e()
                // call.
                com.onesignal.C_2.a(target as com.onesignal.C_2)
                (payload as com.onesignal.x0_2?)?.e()
            }

            else -> {
                super.onAnimationEnd(animator)
                (payload as ImageView).visibility = View.GONE
                val motion = SpringMotion(target as ImageView, SpringMotion.VIEW_PROPERTY)
                motion.spring = null
                motion.pendingPosition = Float.MAX_VALUE
                motion.endRequested = false
                motion.spring = SpringSettings(0.0f)
                val settings = SpringSettings()
                settings.dampingRatio = 0.5f
                settings.initialized = false
                settings.setStiffness(1500.0f)
                settings.finalPosition = 0.0f
                // This replaces the zero spring set above, so the motion springs toward 0 with
                // damping 0.5 and stiffness 1500.
                motion.spring = settings
                motion.start()
            }
        }
    }

    override fun onAnimationStart(animator: Animator) {
        when (kind) {
            0 -> (payload as LifecycleCallbacks).onStart()
            2 -> (target as Presenter).runningAnimators.add(animator)
            else -> super.onAnimationStart(animator)
        }
    }
}
