/*
 * Eases the owner's map camera, either straight to the given CameraOptions or, in other modes, to
 * a derived zoom centred on the route line's final coordinate over 1000 ms.
 */
package app.route

import animation2.MapAnimationOptions
import app.prefs.AppPrefs
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.plugin.animation.easeTo

// Mode 0 applies the given camera; any other mode zooms out one level, centred on the route.
class CameraMoveHandler(
    val owner: RouteEditGestureHandler,
    val mode: Int,
) : Function1<CameraOptions, Unit> {
    override fun invoke(center: CameraOptions) {
        when (mode) {
            0 -> {
                owner.mapView.mapboxMap.easeTo(center)
            }

            else -> {
                val oldZoom = center.zoom ?: 0.0
                // Worked example: zoom 10 becomes 9, while zoom 1.0 becomes 2.0 unless
                // AppPrefs.isTapPattern() is true, which gives 0.0; a missing zoom counts as 0.0.
                val newZoom = if (oldZoom < 1.5 && !AppPrefs.isTapPattern()) 2.0 else oldZoom - 1
                val newCenter =
                    CameraOptions
                        .Builder()
                        .center(owner.routeLine.coordinates().last())
                        .zoom(newZoom)
                        .build()
                owner.mapView.mapboxMap.easeTo(
                    newCenter,
                    MapAnimationOptions(
                        null,
                        1000L,
                        null,
                    ),
                )
            }
        }
    }
}
