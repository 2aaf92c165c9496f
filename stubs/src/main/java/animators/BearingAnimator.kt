// Stand-in for the Mapbox camera-animation plugin's CameraBearingAnimator (not served).
package animators

import android.animation.ValueAnimator
import animation2.CameraProperty
import camera.AnimatorTargets

class BearingAnimator(targets: AnimatorTargets<Double>, options: (ValueAnimator.() -> Unit)?) :
    CameraAnimator<Double>(CameraProperty.BEARING, targets, options)
