// Stand-in for the Mapbox camera-animation plugin's CameraZoomAnimator (not served).
package animators

import android.animation.ValueAnimator
import animation2.CameraProperty
import camera.AnimatorTargets
import camera.FlyToZoomEvaluator

class ZoomAnimator(val evaluator: FlyToZoomEvaluator, targets: AnimatorTargets<Double>, options: (ValueAnimator.() -> Unit)?) :
    CameraAnimator<Double>(CameraProperty.ZOOM, targets, options)
