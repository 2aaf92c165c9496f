package app.ar.flag

import app.prefs.Setting
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.maps.LayerPosition
import com.mapbox.maps.MapboxLogger
import com.mapbox.maps.Style

/**
 * One route made of a start marker and a line, with source and layer ids suffixed by id, so each
 * overlay needs its own id.
 */
class RouteOverlay(val style: Style, val id: Int, val color: String, val dashed:Boolean) {
    val points = ArrayList<Point>()
    /**
     * One empty collection is used as the initial data of both sources.
     */
    val collection:FeatureCollection = FeatureCollection.fromFeatures(arrayOf<Feature>())
    lateinit var markerSource: Ga.c_2
    lateinit var routeSource: Ga.c_2

    init {
        this.setupLayers()
    }

    /**
     * The marker is set only by the first point, and the line is rebuilt from every point on each
     * call.
     */
    fun addPoint(point:Point) {
        points.add(point)
        if (points.size == 1) {
            val isource = FeatureCollection.fromFeatures(
                arrayOf(Feature.fromGeometry(point))
            )
            Ga.c_2.g(markerSource, isource)
        }

        val fsource = FeatureCollection.fromFeatures(
            arrayOf(Feature.fromGeometry(LineString.fromLngLats(points)))
        )
        Ga.c_2.g(routeSource, fsource)
    }

    /**
     * Reuses sources and circle layers that already exist under these ids, so a later call on the
     * same style adds no duplicates.
     */
    fun setupLayers() {
        val markerSourceId = "marker-source-start-$id"
        val lineSourceId = "line-source-$id"
        val lineLayerId = "line-layer-$id"
        val markerLayerIdOutterCircle = "marker-layer-outer-circle-$id"
        val markerLayerIdInnerCircle = "marker-layer-inner-circle-$id"

        // add marker source
        markerSource = if(style.styleSourceExists(markerSourceId)) {
            // An existing source of another type is logged and then fails on the non-null
            // assertion.
            val source = p4.d_2.t(style, markerSourceId)
            if (source !is Ga.c_2) {
                MapboxLogger.logW(
                    "StyleSourcePlugin",
                    "Given sourceId = $markerSourceId is not requested type in getSourceAs."
                )
            }
            (source as? Ga.c_2)!!
        }
        else {
            Ga.c_2(
                Ga.a_2(markerSourceId).apply {
                    d = collection
                    e = ""
                    b["data"] = Da.a_2("data", T7.b_2.u(""))
                }
            ).also { it.b(style) }
        }

        // add line source
        routeSource = if(style.styleSourceExists(lineSourceId)) {
            val source = p4.d_2.t(style, lineSourceId)
            if (source !is Ga.c_2) {
                MapboxLogger.logW(
                    "StyleSourcePlugin",
                    "Given sourceId = $lineSourceId is not requested type in getSourceAs."
                )
            }
            (source as? Ga.c_2)!!
        }
        else {
            Ga.c_2(
                Ga.a_2(lineSourceId).apply {
                    d = collection
                    e = ""
                    b["data"] = Da.a_2("data", T7.b_2.u(""))
                }
            ).also { it.b(style) }
        }

        // Circle layers are added in order, so the inner white circle sits above the outer
        // coloured one.
        if (!style.styleLayerExists(markerLayerIdOutterCircle)) {
            Ca.b_2(markerLayerIdOutterCircle, markerSourceId).apply {
                g(Da.a_2("circle-radius", Setting.ROUTE_MARKER_OUTER_CIRCLE.numbers[0]))
                g(Da.a_2("circle-color", color))
            }.also { a.b_2.c(style, it) }
        }

        if (!style.styleLayerExists(markerLayerIdInnerCircle)) {
            Ca.b_2(markerLayerIdInnerCircle, markerSourceId).apply {
                g(Da.a_2("circle-radius", Setting.ROUTE_MARKER_INNER_CIRCLE.numbers[0]))
                g(Da.a_2("circle-color", "white"))
            }.also { a.b_2.c(style, it) }
        }
        // route line below the markers, dashed if requested
        if (style.styleLayerExists(lineLayerId)) {
            style.removeStyleLayer(lineLayerId)
        }
        Ca.a_2(lineLayerId, lineSourceId, 5).apply {
            g(Da.a_2("line-cap", Ea.b_2.a))
            g(Da.a_2("line-color", color))
            g(Da.a_2("line-width", Setting.ROUTE_LINE_THICKNESS.numbers[0]))
            if (dashed) g(Da.a_2("line-dasharray", listOf(2.0, 2.0)))
        }.also { it.c(style, LayerPosition(null, markerLayerIdOutterCircle, null)) }
    }
}
