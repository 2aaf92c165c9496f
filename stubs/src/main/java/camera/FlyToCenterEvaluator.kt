// Stand-in for the center evaluator of the Mapbox camera-animation plugin's fly-to (not served):
// keeps the flight's parameters; the stand-in CameraAnimationsController moves the camera straight
// to the animators' targets.
package camera

import com.mapbox.maps.ScreenCoordinate

class FlyToCenterEvaluator(
    val factory: CameraAnimationsFactory,
    val duration: Double,
    val startPoint: ScreenCoordinate,
    val endPoint: ScreenCoordinate,
    val startScale: Double,
    val zoomOnly: Boolean,
    val startWidth: Double,
    val startRadius: Double,
    val distance: Double,
)
