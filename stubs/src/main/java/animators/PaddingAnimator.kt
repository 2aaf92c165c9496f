// Stand-in for the Mapbox camera-animation plugin's CameraPaddingAnimator (not served).
package animators

import android.animation.ValueAnimator
import animation2.CameraProperty
import camera.AnimatorTargets
import com.mapbox.maps.EdgeInsets

class PaddingAnimator(targets: AnimatorTargets<EdgeInsets>, options: (ValueAnimator.() -> Unit)?) :
    CameraAnimator<EdgeInsets>(CameraProperty.PADDING, targets, options)
