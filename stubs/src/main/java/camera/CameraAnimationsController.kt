// Stand-in for the Mapbox camera-animation plugin (not served): without a renderer there is
// nothing to animate, so starting animators sets the camera to their end values at once.
package camera

import android.animation.Animator
import animation2.CameraProperty
import animation2.MapAnimationOptions
import animators.CameraAnimator
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.EdgeInsets

class CameraAnimationsController(val cameraAnimationsFactory: CameraAnimationsFactory) {
    fun startAnimation(animators: Array<CameraAnimator<*>>, options: MapAnimationOptions?, listener: Animator.AnimatorListener?) {
        val camera = CameraOptions.Builder()
        for (animator in animators) {
            val end = animator.endValue
            when (animator.property) {
                CameraProperty.CENTER -> camera.center(end as Point)
                CameraProperty.ZOOM -> camera.zoom(end as Double)
                CameraProperty.BEARING -> camera.bearing(end as Double)
                CameraProperty.PITCH -> camera.pitch(end as Double)
                CameraProperty.PADDING -> camera.padding(end as EdgeInsets)
                else -> {}
            }
        }
        cameraAnimationsFactory.mapCameraManager.setCamera(camera.build())
    }
}
