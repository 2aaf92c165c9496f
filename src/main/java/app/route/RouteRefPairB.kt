package app.route

import app.map.PointMarker
import kotlin.jvm.internal.Ref

/**
 * Holds the owning handler together with an optional reference.
 */
class RouteRefPairB(
    val owner: RouteEditGestureHandler,
    val ref: Ref.ObjectRef<PointMarker?>?,
) {
    /**
     * A finger went down on [marker]: it becomes the selected point (a drag moves it) and the
     * countdown ring starts around it; a full ring opens the model picker (DispatchRunnable 16).
     */
    fun onAnnotationSelected(marker: PointMarker) {
        ref?.element = marker
        owner.selectedIndex = owner.points.indexOf(marker)
        val at = owner.mapView.mapboxMap.pixelForCoordinate(marker.routePoint.point)
        val ring = owner.countdownView
        ring.x = at.x.toFloat() - owner.layoutParams.width / 2f
        ring.y = at.y.toFloat() - owner.layoutParams.height / 2f
        ring.start()
    }
}
