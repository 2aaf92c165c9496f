/*
 * Hands a loaded map style to one of several setup routines, chosen by the integer kind given at
 * construction, with target cast to the type that routine expects. Kinds 0, 2 and 3 pass the style
 * straight on. Kind 1 sets the projection, localizes labels and adds a gradient layer. Kind 4
 * rebuilds route overlays. Any other kind sets up a country fill layer, or zeroes its opacity if
 * the source exists.
 */
package app.map.style

import property.StyleProperty
import projection.MapMode
import source.SourceConfig
import layer.FillLayer
import callback.StyleCallback
import values.ValueFactory
import localization.LocaleStyler
import styleutil.StyleLayers
import app.task.ConstantCallback
import app.ar.flag.CountryFlagOverlay
import app.ar.flag.RouteOverlay
import app.geojson.SourceBuilder
import app.map.annotation.GradientLayer
import app.route.RouteEditGestureHandler
import app.evsafen.RouteAnimator
import app.prefs.AppPrefs
import com.mapbox.bindgen.Value
import com.mapbox.maps.LayerPosition
import com.mapbox.maps.MapController
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.MapboxStyleException
import com.mapbox.maps.Style
import java.util.Locale

class StyleLoadedListener(val target: Any, val kind: Int) : Style.OnStyleLoaded {
    override fun onStyleLoaded(style: Style) {
        when (kind) {
            0 -> (target as StyleCallback).invoke(style)
            1 -> {
                // Build the projection value from its named properties
                val projectionName = MapMode.PROJECTION
                val projectionProperties = HashMap<String, StyleProperty>()
                projectionProperties["name"] = StyleProperty("name", projectionName)
                val projectionValues = HashMap<String, Value>()
                for ((key, property) in projectionProperties) {
                    projectionValues[key] = property.value
                }
                // The projection value is a map of property names to values; a non-null error from
                // the style becomes a MapboxStyleException.
                style.setStyleProjection(Value(projectionValues))
                    .error?.let { throw MapboxStyleException("Set projection failed: $it") }
                // Only the language of the default locale is kept, so a French-Canada default
                // localizes as plain French.
                LocaleStyler.localize(style, Locale(Locale.getDefault().language))
                val gradientLayer = GradientLayer()
                val hostActivity = target as RouteEditGestureHandler
                // The layer is placed relative to point-markers, and being persistent it is kept
                // across later style changes.
                style.addPersistentStyleCustomLayer(
                    "screen-gradient-layer",
                    gradientLayer,
                    LayerPosition(null, "point-markers", null)
                )
                val activity = hostActivity.activity
                // The host activity is asked to show the route only when AppPrefs holds a saved
                // one.
                AppPrefs.getSavedRoute()?.let { activity.showSavedLocation(it) }
            }
            2 -> MapController.c(target as MapController, style)
            3 -> MapboxMap.f(target as MapboxMap, style)
            4 -> {
                val routeAnimator = target as RouteAnimator
                // One overlay per route point, dashed only when the point's model exists and
                // reports isDashed true.
                val existingOverlays = routeAnimator.routePoints.mapIndexed { index, point ->
                    RouteOverlay(
                        mapStyle = style,
                        pointIndex = index,
                        routeColor = routeAnimator.routeColor,
                        isDashedLine = point.model?.isDashed == true
                    )
                }
                // An extra overlay at index routePoints.size follows the last point, so three
                // points give indices 0 to 3 and four layers in all.
                val endpointOverlay = RouteOverlay(
                    mapStyle = style,
                    pointIndex = routeAnimator.routePoints.size,
                    routeColor = routeAnimator.routeColor,
                    isDashedLine = false
                )
                routeAnimator.layers = existingOverlays.plus(endpointOverlay)
            }
            else -> {
                val overlay = target as CountryFlagOverlay
                // When the country source is already present, its layer is made transparent and no
                // second source is added.
                if (style.styleSourceExists("country-source")) {
                    style.setStyleLayerProperty("country-layer", "fill-opacity", Value.valueOf(0.0))
                } else {
                    val sourceProperties = HashMap<String, StyleProperty>()
                    val extraSourceProperties = HashMap<String, StyleProperty>()
                    val urlValue = ValueFactory.fromString("mapbox://mapbox.country-boundaries-v1")
                    sourceProperties["url"] = StyleProperty("url", urlValue)
                    val countrySource: SourceConfig = SourceBuilder("country-source", 4)
                    countrySource.properties().putAll(sourceProperties)
                    countrySource.extraProperties().putAll(extraSourceProperties)
                    countrySource.addTo(style)
                    // Configure the fill layer before adding it to the style
                    val layerSetup = ConstantCallback(14)
                    val countryLayer = FillLayer("country-layer", "country-source")
                    layerSetup.invoke(countryLayer)
                    // Added after countrySource.addTo, as the layer refers to country-source by
                    // id.
                    StyleLayers.addLayer(style, countryLayer)
                }
            }
        }
    }
}
