/*
 * Base for the map indicator animators: it sets up a one-second linear ValueAnimator with the
 * subclass's evaluator and keeps a preconfigured copy for custom runs. Subclasses implement
 * applyValue to turn a value into map calls. animateValues cancels any running animation and then
 * starts either this animator or the copy. Both the cancelling and the starting are posted to the
 * Mapbox animator thread.
 */
package app.map.animation

import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import com.mapbox.maps.threading.AnimationThreadController
import indicator.IndicatorListener
import app.chat.launcher.MultiAnimatorUpdateListener

abstract class MapValueAnimator(typeEvaluator: TypeEvaluator<*>) : ValueAnimator() {

    companion object {
        val linearInterpolator = LinearInterpolator()
    }

    var action: ((ValueAnimator) -> Unit)? = null

    var mapListener: IndicatorListener? = null

    var enabled: Boolean = false

    // Copy of this animator, used when the caller customises the animation.
    val cloneAnimator: ValueAnimator

    init {
        super.setObjectValues(arrayOf<Any>())
        setEvaluator(typeEvaluator)
        addUpdateListener(MultiAnimatorUpdateListener(this, 3))
        duration = 1000L
        interpolator = linearInterpolator
        // The copy is taken after the evaluator, update listener, duration and interpolator are
        // set, so it starts with the same setup.
        cloneAnimator = clone()
        cloneAnimator.duration = duration
    }

    final override fun clone(): ValueAnimator {
        return (super.clone() as ValueAnimator)
    }

    abstract fun applyValue(value: Any, fraction: Float)

    final override fun setObjectValues(vararg values: Any?) {
        super.setObjectValues(*values)
    }

    fun animateValues(targets: Array<Any>, action: ((ValueAnimator) -> Unit)?) {
        cancelAnimation()

        if (action == null) {
            setObjectValues(*targets)
            AnimationThreadController.postOnAnimatorThread { this@MapValueAnimator.start() }
        } else {
            // apply runs the action on the shared copy and returns that same instance. Changes an
            // action makes therefore stay on the copy for later calls.
            val clone = cloneAnimator.apply(action)
            clone.setObjectValues(*targets)
            AnimationThreadController.postOnAnimatorThread { clone.start() }
        }
    }

    fun cancelAnimation() {
        AnimationThreadController.postOnAnimatorThread {
            if (isRunning) {
                cancel()
            }
            if (cloneAnimator.isRunning) {
                cloneAnimator.cancel()
            }
        }
    }
}
