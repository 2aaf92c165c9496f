// Stand-in for the Mapbox camera-animation plugin's CameraPitchAnimator (not served).
package animators

import android.animation.ValueAnimator
import animation2.CameraProperty
import camera.AnimatorTargets

class PitchAnimator(targets: AnimatorTargets<Double>, options: (ValueAnimator.() -> Unit)?) :
    CameraAnimator<Double>(CameraProperty.PITCH, targets, options)
