/*
 * Uses Turf distances to pin break points to path vertices, then uses Turf along to resample each
 * leg evenly.
 */
package spline

import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.turf.TurfConstants
import com.mapbox.turf.TurfMeasurement

/**
 * Cuts [path] into one leg per pair of consecutive [breakPoints] (each matched to its nearest path
 * point) and spaces every leg's points evenly by distance, [pointsPerLeg] points per leg, so the
 * camera moves at an even pace on each leg. Fewer than two points on either side give no legs.
 */
fun splitPath(path: List<Point>, breakPoints: List<Point>, pointsPerLeg: Int): List<List<Point>> {
    if (path.size < 2 || breakPoints.size < 2) return emptyList()
    // Each break point takes the index of its nearest path vertex; on a tie, minBy keeps the first
    // such index.
    val cuts = breakPoints.map { breakPoint ->
        path.indices.minBy { TurfMeasurement.distance(path[it], breakPoint) }
    }
    return cuts.zipWithNext { from, to ->
        val leg = if (from <= to) path.subList(from, to + 1) else path.subList(to, from + 1).reversed()
        resample(leg, pointsPerLeg)
    }
}

// A leg of one point or a count under two is kept as it is.
private fun resample(leg: List<Point>, count: Int): List<Point> {
    if (leg.size < 2 || count < 2) return leg
    val line = LineString.fromLngLats(leg)
    val length = TurfMeasurement.length(line, TurfConstants.UNIT_KILOMETERS)
    // Point i sits at length·i/(count−1). With count 5 and a 2 km leg, the points fall at 0, 0.5,
    // 1, 1.5 and 2 km, so both ends are included.
    return List(count) { i -> TurfMeasurement.along(line, length * i / (count - 1), TurfConstants.UNIT_KILOMETERS) }
}
