package app.route

import animation2.CameraEasing
import animation2.MapAnimationOptions
import app.collections.CollectionJoiner
import app.prefs.AppPrefs
import com.mapbox.maps.CameraOptions

// Mode 0 applies the given camera; any other mode zooms out one level, centred on the route.
class CameraMoveHandler(
    val owner: RouteEditGestureHandler,
    val mode: Int,
) : Function1<CameraOptions, Unit> {
    override fun invoke(center: CameraOptions) {
        when (mode) {
            0 -> {
                CameraEasing.easeCamera(owner.mapView.getMapboxMap(), center, null, 6)
            }

            else -> {
                // A missing zoom counts as 0.0, so it takes the jump to zoom 2.0 when the tap
                // tutorial is off.
                val oldZoom = center.zoom ?: 0.0
                // Zoom 5 becomes 4, but zoom 1.0 becomes 2.0 unless the tap tutorial is active,
                // when it becomes 0.0.
                val newZoom = if (oldZoom < 1.5 && !AppPrefs.isTapTutorial()) 2.0 else oldZoom - 1
                val newCenter =
                    CameraOptions
                        .Builder()
                        .center(CollectionJoiner.endpointOf(owner.routeLine.coordinates()))
                        .zoom(newZoom)
                        .build()
                // Unlike mode 0, this step runs as a fixed one-second animation.
                CameraEasing.easeCamera(
                    owner.mapView.getMapboxMap(),
                    newCenter,
                    MapAnimationOptions(
                        null,
                        1000L,
                        null,
                    ),
                    4,
                )
            }
        }
    }
}
