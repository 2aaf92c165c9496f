/*
 * Draws one route on a Mapbox style: a start marker made of two circle layers and a line layer,
 * fed by two GeoJSON sources keyed by id. setupLayers runs from init, reuses sources and circle
 * layers already in the style, and always recreates the line layer. addPoint then grows the line
 * and places the marker at the first point, and clear empties both sources.
 */
package app.ar.flag

import app.geojson.GeoJsonSource
import app.geojson.GeoJsonSourceCache
import app.lines.LineLayer
import app.layout.LineCapValue
import app.prefs.Setting
import app.properties.StyleProperty
import app.values.JsonValues
import app.work.StyleSourcePlugin
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.maps.LayerPosition
import com.mapbox.maps.MapboxLogger
import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.layers.generated.CircleLayer

class RouteOverlay(val style: Style, val id: Int, val color: String, val dashed:Boolean) {
    val points = ArrayList<Point>()
    /**
     * The same empty collection serves as both sources' starting data and as the value clear
     * writes.
     */
    val collection:FeatureCollection = FeatureCollection.fromFeatures(arrayOf<Feature>())
    lateinit var markerSource: GeoJsonSource
    lateinit var routeSource: GeoJsonSource

    init {
        this.setupLayers()
    }

    fun addPoint(point:Point) {
        points.add(point)
        // Only the first point sets the marker, so later points never move it.
        if (points.size == 1) {
            val isource = FeatureCollection.fromFeatures(
                arrayOf(Feature.fromGeometry(point))
            )
            markerSource.updateGeoJson(isource, "")
        }

        // The whole line is rebuilt from every point on each call, and a single point gives a
        // one-position LineString.
        val fsource = FeatureCollection.fromFeatures(
            arrayOf(Feature.fromGeometry(LineString.fromLngLats(points)))
        )
        routeSource.updateGeoJson(fsource, "")
    }

    /** Empties both sources, so a replay draws the marker and line again from the first point. */
    fun clear() {
        points.clear()
        markerSource.updateGeoJson(collection, "")
        routeSource.updateGeoJson(collection, "")
    }

    fun setupLayers() {
        val markerSourceId = "marker-source-start-$id"
        val lineSourceId = "line-source-$id"
        val lineLayerId = "line-layer-$id"
        val markerLayerIdOutterCircle = "marker-layer-outer-circle-$id"
        val markerLayerIdInnerCircle = "marker-layer-inner-circle-$id"

        // add marker source
        markerSource = if(style.styleSourceExists(markerSourceId)) {
            // An existing source is reused; if it is not a GeoJsonSource, a warning is logged and
            // the !! cast then throws.
            val source = StyleSourcePlugin.getSource(style, markerSourceId)
            if (source !is GeoJsonSource) {
                MapboxLogger.logW(
                    "StyleSourcePlugin",
                    "Given sourceId = $markerSourceId is not requested type in getSourceAs."
                )
            }
            (source as? GeoJsonSource)!!
        }
        else {
            // A new source starts from the empty collection.
            GeoJsonSource(
                GeoJsonSourceCache(markerSourceId).apply {
                    geoJson = collection
                    attribution = ""
                    layers["data"] = StyleProperty("data", JsonValues.wrap(""))
                }
            ).also { it.addToStyle(style) }
        }

        // add line source
        routeSource = if(style.styleSourceExists(lineSourceId)) {
            val source = StyleSourcePlugin.getSource(style, lineSourceId)
            if (source !is GeoJsonSource) {
                MapboxLogger.logW(
                    "StyleSourcePlugin",
                    "Given sourceId = $lineSourceId is not requested type in getSourceAs."
                )
            }
            (source as? GeoJsonSource)!!
        }
        else {
            GeoJsonSource(
                GeoJsonSourceCache(lineSourceId).apply {
                    geoJson = collection
                    attribution = ""
                    layers["data"] = StyleProperty("data", JsonValues.wrap(""))
                }
            ).also { it.addToStyle(style) }
        }

        // Circle layers are added only when absent, so a second overlay with the same id keeps the
        // first one's radius and colour.
        if (!style.styleLayerExists(markerLayerIdOutterCircle)) {
            CircleLayer(markerLayerIdOutterCircle, markerSourceId).apply {
                setProperty(StyleProperty("circle-radius", Setting.ROUTE_MARKER_OUTER_CIRCLE.numbers[0]))
                setProperty(StyleProperty("circle-color", color))
            }.also { it.addAtPosition(style, null) }
        }

        if (!style.styleLayerExists(markerLayerIdInnerCircle)) {
            // Added after the outer circle, so the smaller white circle draws on top of it.
            CircleLayer(markerLayerIdInnerCircle, markerSourceId).apply {
                setProperty(StyleProperty("circle-radius", Setting.ROUTE_MARKER_INNER_CIRCLE.numbers[0]))
                setProperty(StyleProperty("circle-color", "white"))
            }.also { it.addAtPosition(style, null) }
        }
        // route line below the markers, dashed if requested
        if (style.styleLayerExists(lineLayerId)) {
            // The line layer is always replaced, so this instance's colour, width and dash
            // settings take effect.
            style.removeStyleLayer(lineLayerId)
        }
        // addAtPosition places the line below the outer circle layer, so the marker draws over the
        // line.
        LineLayer(lineLayerId, lineSourceId).apply {
            setProperty(StyleProperty("line-cap", LineCapValue))
            setProperty(StyleProperty("line-color", color))
            setProperty(StyleProperty("line-width", Setting.ROUTE_LINE_THICKNESS.numbers[0]))
            // The dash pattern is in line-width units: 2 on, then 2 off.
            if (dashed) setProperty(StyleProperty("line-dasharray", listOf(2.0, 2.0)))
        }.also { it.addAtPosition(style, LayerPosition(null, markerLayerIdOutterCircle, null)) }
    }
}
