/*
 * Adds points along a polyline by linear interpolation in longitude and latitude, giving evenly
 * spaced points for the route line to be drawn through.
 */
package app.tasks

import com.mapbox.geojson.Point

/**
 * Helpers for building the drawn route line.
 */
object ServiceLocator {
    /**
     * Splits each leg between two neighbouring points into [step] equal parts along a straight
     * line, so leg i of the input starts at index i * step of the result. The last point closes
     * the line; fewer than two points come back as they are.
     */
    fun sampleEvery(step: Int, points: List<Point>): List<Point> {
        if (points.size < 2) return points
        // The capacity is exact: three points with step 4 give (3 - 1) * 4 + 1 = 9 points.
        val result = ArrayList<Point>((points.size - 1) * step + 1)
        for (i in 0 until points.size - 1) {
            val from = points[i]
            val to = points[i + 1]
            for (k in 0 until step) {
                // t takes the values 0, 0.25, 0.5 and 0.75 for step 4 and never reaches 1, so each
                // leg's end point is added only as the next leg's start. Step 0 skips this loop
                // and leaves just the last point.
                val t = k.toDouble() / step
                result.add(
                    Point.fromLngLat(
                        from.longitude() + (to.longitude() - from.longitude()) * t,
                        from.latitude() + (to.latitude() - from.latitude()) * t,
                    )
                )
            }
        }
        result.add(points.last())
        return result
    }
}
