// Stand-in for the Mapbox camera-animation plugin's coordinate helpers (not served).
package camera

import com.mapbox.geojson.Point
import com.mapbox.maps.ScreenCoordinate

object CoordinateUtils {
    /** The point with its longitude wrapped into -180..180. */
    fun wrapPoint(point: Point): Point {
        val lng = ((point.longitude() + 180.0) % 360.0 + 360.0) % 360.0 - 180.0
        return Point.fromLngLat(lng, point.latitude())
    }

    /** [start] moved by whole turns so that flying to [end] takes the short way round. */
    fun shortestPathStart(start: Point, end: Point): Point {
        val delta = end.longitude() - start.longitude()
        val lng = when {
            delta > 180.0 -> start.longitude() + 360.0
            delta < -180.0 -> start.longitude() - 360.0
            else -> start.longitude()
        }
        return Point.fromLngLat(lng, start.latitude())
    }

    fun subtract(a: ScreenCoordinate, b: ScreenCoordinate): ScreenCoordinate = ScreenCoordinate(a.x - b.x, a.y - b.y)
}
