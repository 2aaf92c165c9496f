// Stand-in for the Mapbox camera-animation plugin's CameraCenterAnimator (not served).
package animators

import android.animation.ValueAnimator
import animation2.CameraProperty
import camera.AnimatorTargets
import camera.FlyToCenterEvaluator
import com.mapbox.geojson.Point

class CenterAnimator(val evaluator: FlyToCenterEvaluator, targets: AnimatorTargets<Point>, options: (ValueAnimator.() -> Unit)?) :
    CameraAnimator<Point>(CameraProperty.CENTER, targets, options)
