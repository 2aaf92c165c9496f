/*
 * Reacts to a finished map style load by applying the activity's projection and, for modes other
 * than 0 and 1, adjusting labels and symbol layers. Modes 0 and 1 run the same steps: put
 * activity.projection under a "name" key, pass it to setStyleProjection and throw on error. The
 * other mode then localizes labels, walks every layer id and reads its "type" property. It turns
 * that string into a typed layer bound to the style and sets map-aligned text on symbol layers.
 * Last, it restarts the activity's animator if one exists, with the restart argument true only
 * when not exporting.
 */
package app.video

import app.layers.Layer
import app.lines.LineLayer
import app.properties.StyleProperty
import com.mapbox.bindgen.Value
import com.mapbox.maps.CustomLayerHost
import com.mapbox.maps.StyleObjectInfo
import com.mapbox.maps.StylePropertyValue
import com.mapbox.maps.extension.localization.localizeLabels
import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.layers.generated.BackgroundLayer
import com.mapbox.maps.extension.style.layers.generated.CircleLayer
import com.mapbox.maps.extension.style.layers.generated.ClipLayer
import com.mapbox.maps.extension.style.layers.generated.CustomLayer
import com.mapbox.maps.extension.style.layers.generated.FillExtrusionLayer
import com.mapbox.maps.extension.style.layers.generated.FillLayer
import com.mapbox.maps.extension.style.layers.generated.HeatmapLayer
import com.mapbox.maps.extension.style.layers.generated.HillshadeLayer
import com.mapbox.maps.extension.style.layers.generated.LocationIndicatorLayer
import com.mapbox.maps.extension.style.layers.generated.ModelLayer
import com.mapbox.maps.extension.style.layers.generated.RasterLayer
import com.mapbox.maps.extension.style.layers.generated.RasterParticleLayer
import com.mapbox.maps.extension.style.layers.generated.SkyLayer
import com.mapbox.maps.extension.style.layers.generated.SlotLayer
import com.mapbox.maps.extension.style.layers.generated.SymbolLayer
import com.mapbox.maps.extension.style.types.StyleTransition
import com.mapbox.maps.extension.style.utils.unwrapToAny
import com.mapbox.maps.extension.style.utils.unwrapToExpression
import com.mapbox.maps.extension.style.utils.unwrapToStyleTransition
import com.mapbox.maps.MapboxLogger
import com.mapbox.maps.MapboxStyleException
import com.mapbox.maps.Style
import com.mapbox.maps.StylePropertyValueKind
import com.obtarix.routemap.ui.video.VideoActivity
import java.util.Locale

class StyleLoadCallback(
    private val activity: VideoActivity,
    private val mode: Int,
) : Style.OnStyleLoaded {
    override fun onStyleLoaded(style: Style) {
        when (mode) {
            0 -> {
                // The map of StyleProperty objects is flattened to their raw values and copied
                // into a plain HashMap, because Value wraps a map of values, not of StyleProperty.
                val pairs = hashMapOf("name" to StyleProperty("name", activity.projection))
                val result =
                    style.setStyleProjection(
                        Value(HashMap(pairs.mapValues { it.value.value })),
                    )

                // A failed projection is not recovered here; the exception propagates out of
                // onStyleLoaded and the later steps of the branch do not run.
                if (result.error != null) {
                    throw MapboxStyleException("Set projection failed: ${result.error}")
                }
            }

            1 -> {
                val pairs = hashMapOf("name" to StyleProperty("name", activity.projection))
                val result =
                    style.setStyleProjection(
                        Value(HashMap(pairs.mapValues { it.value.value })),
                    )

                if (result.error != null) {
                    throw MapboxStyleException("Set projection failed: ${result.error}")
                }
            }

            else -> {
                val pairs = hashMapOf("name" to StyleProperty("name", activity.projection))
                val result =
                    style.setStyleProjection(
                        Value(HashMap(pairs.mapValues { it.value.value })),
                    )

                if (result.error != null) {
                    throw MapboxStyleException("Set projection failed: ${result.error}")
                }
                // Labels use only the device's language code, so a default locale of French in
                // Canada becomes plain French.
                style.localizeLabels(Locale(Locale.getDefault().language))
                // The Style stand-in lists layer ids and keeps constants only; the library gives
                // StyleObjectInfo and the property's kind.
                for (layer in style.styleLayers.map { StyleObjectInfo(it, style.getStyleLayerProperty(it, "type")?.contents as? String ?: "") }) {
                    // A missing property, or one whose contents are null, becomes kind UNDEFINED;
                    // anything else is treated as a constant, so the transition and expression
                    // branches below are not reached by this construction.
                    val oldLayerProperties = style.getStyleLayerProperty(layer.id, "type").let {
                        StylePropertyValue(it ?: Value(null), if (it?.contents == null) StylePropertyValueKind.UNDEFINED else StylePropertyValueKind.CONSTANT)
                    }
                    // Lazy so that the source is read only for layer types whose constructor takes
                    // it; background, sky, slot, location-indicator and custom never read it.
                    val textField = lazy { style.getStyleLayerProperty(layer.id, "source")?.contents as String }

                    // Any failure while reading the layer type counts as an unknown type
                    val typeResult: Any? =
                        try {
                            // Only a constant String survives as the layer type; every other kind
                            // throws, and the catch below turns that into null.
                            when (oldLayerProperties.kind) {
                                StylePropertyValueKind.CONSTANT -> {
                                    val constant = oldLayerProperties.value.unwrapToAny()
                                    // A null constant passes this check and is returned as a null
                                    // type.
                                    if (constant != null && constant !is String) {
                                        throw UnsupportedOperationException(
                                            "Requested type String doesn't match " + constant.javaClass.simpleName,
                                        )
                                    }
                                    constant
                                }

                                // The value is unwrapped first, so a malformed transition fails in
                                // the unwrap rather than with this message.
                                StylePropertyValueKind.TRANSITION -> {
                                    oldLayerProperties.value.unwrapToStyleTransition()
                                    throw IllegalArgumentException(
                                        "Requested type String doesn't match " + StyleTransition::class.java.simpleName,
                                    )
                                }

                                // The expression is unwrapped only for its side effect of failing
                                // early; the result is discarded and the type is rejected.
                                StylePropertyValueKind.EXPRESSION -> {
                                    oldLayerProperties.value.unwrapToExpression()
                                    throw IllegalArgumentException(
                                        "Requested type String doesn't match " + Expression::class.java.simpleName,
                                    )
                                }

                                // Layers with no readable type end here, for example when
                                // getStyleLayerProperty returns null.
                                StylePropertyValueKind.UNDEFINED -> throw IllegalArgumentException("Property is undefined")

                                else -> throw UnsupportedOperationException(
                                    "parsing " + oldLayerProperties.kind + " is not supported yet",
                                )
                            }
                        } catch (ex: RuntimeException) {
                            // Only RuntimeException is caught; all exceptions thrown in the block
                            // above are of that kind.
                            null
                        }

                    // A null type from the catch falls through to the else branch, so it is logged
                    // as "Layer type: null unknown." and no layer is built.
                    val newLayer: Layer? = (typeResult as String?).let {
                        when (it) {
                            "background" -> BackgroundLayer(layer.id)
                            "sky" -> SkyLayer(layer.id)
                            "heatmap" -> HeatmapLayer(layer.id, textField.value)
                            "line" -> LineLayer(layer.id, textField.value)
                            "fill-extrusion" -> FillExtrusionLayer(layer.id, textField.value)
                            "location-indicator" -> LocationIndicatorLayer(layer.id)
                            "slot" -> SlotLayer(layer.id)
                            "hillshade" -> HillshadeLayer(layer.id, textField.value)
                            "raster-particle" -> RasterParticleLayer(layer.id, textField.value)
                            "clip" -> ClipLayer(layer.id, textField.value)
                            "model" -> ModelLayer(layer.id, textField.value)
                            "raster" -> RasterLayer(layer.id, textField.value)
                            "circle" -> CircleLayer(layer.id, textField.value)
                            "fill" -> FillLayer(layer.id, textField.value)
                            "symbol" -> SymbolLayer(layer.id, textField.value)
                            "custom" -> CustomLayer(layer.id, object : CustomLayerHost {})
                            else -> {
                                // Unknown types are logged and skipped; the loop continues with
                                // the next layer id.
                                MapboxLogger.logE("Mbgl-LayerUtils", "Layer type: $it unknown.")
                                null
                            }
                        }
                    }

                    // The wrapper is bound to the live style and loaded with the layer's current
                    // properties, so setters called on it act on the map layer.
                    newLayer?.let { mapboxLayer ->
                        mapboxLayer.delegate = style
                        mapboxLayer.layerProperties = style.getStyleLayerProperties(layer.id).value
                    }

                    // Only symbol layers are changed: their text pitch and rotation follow the map
                    // plane instead of the viewport.
                    if (newLayer is SymbolLayer) {
                        newLayer.textPitchAlignment("map")
                        newLayer.textRotationAlignment("map")
                    }
                }

                // When the activity has no animator, nothing restarts; otherwise the argument is
                // true only outside an export.
                activity.animator?.run { restart(!activity.isExporting) }
            }
        }
    }
}
