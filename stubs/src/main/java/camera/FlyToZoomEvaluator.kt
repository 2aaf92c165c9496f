// Stand-in for the zoom evaluator of the Mapbox camera-animation plugin's fly-to (not served):
// keeps the flight's parameters.
package camera

class FlyToZoomEvaluator(
    val factory: CameraAnimationsFactory,
    val duration: Double,
    val startZoom: Double,
    val zoomOnly: Boolean,
    val endWidth: Double,
    val startWidth: Double,
    val startRadius: Double,
)
