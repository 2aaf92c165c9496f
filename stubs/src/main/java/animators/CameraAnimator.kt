// Stand-in for the Mapbox camera-animation plugin's CameraAnimator (not served): an animator of
// one camera property towards its targets.
package animators

import android.animation.ValueAnimator
import animation2.CameraProperty
import camera.AnimatorTargets

abstract class CameraAnimator<T>(
    val property: CameraProperty,
    val targets: AnimatorTargets<T>,
    options: (ValueAnimator.() -> Unit)?,
) : ValueAnimator() {
    init {
        options?.invoke(this)
    }

    /** Where the animation ends. */
    val endValue: T get() = targets.targets.last()
}
