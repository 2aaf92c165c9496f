// Stand-in for the Mapbox plugins' MapProjectionDelegate (not served).
package camera

import com.mapbox.geojson.Point
import com.mapbox.maps.ScreenCoordinate

interface MapProjection {
    /** The point's Mercator position in pixels at [scale] (2^zoom). */
    fun project(point: Point, scale: Double): ScreenCoordinate
}
