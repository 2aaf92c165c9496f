/*
 * Once the map style loads, puts the owner's route line into the style. It looks up the GeoJSON
 * source under polylineSourceId and, when buildRoute is set, first rebuilds routeLine by sampling
 * the owner's points. If the source exists, it updates that source and its line colour. Otherwise
 * it creates the source and a styled line layer.
 */
package app.route

import app.tasks.ServiceLocator
import app.work.StyleSourcePlugin
import app.style.Source
import app.geojson.GeoJsonSource
import app.geojson.GeoJsonSourceCache
import app.layers.Layer
import app.lines.LineLayer
import app.properties.StyleProperty
import app.layout.VisibilityValue
import app.layout.LineCapValue
import app.layout.LineJoinValue
import app.values.JsonValues
import com.mapbox.bindgen.Value
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.maps.LayerPosition
import com.mapbox.maps.MapboxLogger
import com.mapbox.maps.Style

class RouteStyleLoadedListener(
    val owner: RouteEditGestureHandler,
    val buildRoute: Boolean,
) : Style.OnStyleLoaded {
    override fun onStyleLoaded(style: Style) {
        val sourceId = owner.polylineSourceId
        val source: Source? =
            StyleSourcePlugin.getSource(
                style,
                sourceId,
            )
        val tmpSource: GeoJsonSource?
        if (source !is GeoJsonSource) {
            MapboxLogger.logW(
                "StyleSourcePlugin",
                "Given sourceId = " + sourceId + " is not requested type in getSourceAs.",
            )
            tmpSource = null
        } else {
            tmpSource = source
        }
        val geoSource = tmpSource
        if (buildRoute) {
            val points = owner.points
            val pointList: ArrayList<Point> = ArrayList<Point>(points.size)
            for (point in points) {
                pointList.add(point.routePoint.point)
            }
            // Example: with 45 points the divisor is 4, so a sampleLimit of 8 gives step 2. Fewer
            // than 10 points use divisor 1, and a step below 1 is raised to 1.
            val divisor = points.size / 10
            val limit = owner.sampleLimit
            // Sampling step along the route, never below 1.
            val step = limit / (if (divisor < 1) 1 else divisor)
            owner.routeLine = LineString.fromLngLats(ServiceLocator.sampleEvery(if (step >= 1) step else 1, pointList))
        }
        // The layer reuses the source id as its own id, so both the colour update and the new
        // LineLayer address it by polylineSourceId.
        val layerId = owner.polylineSourceId
        if (geoSource != null) {
            val routePath = owner.routeLine
            geoSource.updateGeoJson(routePath, "")
            style.setStyleLayerProperty(layerId, "line-color", Value.valueOf(owner.lineColor))
            // Returning here avoids adding a second source and layer under the same id.
            return
        }
        val cache = GeoJsonSourceCache(layerId)
        val routePath = owner.routeLine
        cache.geoJson = (routePath)
        cache.attribution = ("")
        val styleProperty = StyleProperty("data", JsonValues.wrap(""))
        cache.layers.put("data", styleProperty)
        GeoJsonSource(cache).addToStyle(style)
        val layer: Layer =
            LineLayer(
                layerId,
                layerId,
            )
        layer.setProperty(
            StyleProperty(
                "visibility",
                VisibilityValue,
            ),
        )
        layer.setProperty(
            StyleProperty(
                "line-cap",
                LineCapValue,
            ),
        )
        layer.setProperty(
            StyleProperty(
                "line-join",
                LineJoinValue,
            ),
        )
        layer.setProperty(StyleProperty("line-width", 4.0))
        val lineColor = owner.lineColor
        layer.setProperty(StyleProperty("line-color", lineColor))
        // The line layer is inserted below the point-markers layer, so markers draw over the
        // route.
        layer.addAtPosition(style, LayerPosition(null, "point-markers", null))
    }
}
