/*
 * Pairs a route point with one marker from the annotation manager. The first refresh creates the
 * marker from the current point, size and bitmap; later calls change that same annotation and push
 * it back through manager.update.
 */
package app.map

import android.graphics.Bitmap
import com.mapbox.maps.plugin.annotation.generated.PointAnnotation
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationOptions
import com.obtarix.routemap.model.route.RoutePoint

/**
 * One point of the route on the map: its [RoutePoint] and the marker drawn for it by [manager].
 * The marker only changes on [refresh], so callers set the point, bitmap and size first.
 */
class PointMarker(private val manager: PointAnnotationManager) {

    /**
     * Must be set before refresh, or reading it throws UninitializedPropertyAccessException.
     */
    lateinit var routePoint: RoutePoint

    /** Scale of the marker icon. */
    var offset: Double = 1.0

    var bitmap: Bitmap? = null

    /** Null until the first [refresh] creates the marker. */
    var annotation: PointAnnotation? = null
        private set

    fun refresh() {
        val current = annotation
        if (current == null) {
            val options = PointAnnotationOptions()
                .withPoint(routePoint.point)
                .withIconSize(offset)
            // Without a bitmap the first marker is created with no icon image.
            bitmap?.let { options.withIconImage(it) }
            annotation = manager.create(options)
        } else {
            current.point = routePoint.point
            // A later refresh with a null bitmap also clears the icon.
            current.iconImageBitmap = bitmap
            current.iconSize = offset
            // Changes to the annotation take effect on the map only through update.
            manager.update(current)
        }
    }
}
