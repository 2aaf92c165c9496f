package app.video

import com.mapbox.bindgen.Value
import com.mapbox.maps.MapboxLogger
import com.mapbox.maps.MapboxStyleException
import com.mapbox.maps.Style
import com.mapbox.maps.StylePropertyValueKind
import com.obtarix.routemap.ui.video.VideoActivity
import java.util.Locale

/**
 * Style-load handler whose branch is picked by mode; every branch applies the activity's
 * projection, and only modes other than 0 and 1 also rebuild layer wrappers and restart the
 * animator.
 */
class StyleLoadCallback(
    private val activity: VideoActivity,
    private val mode: Int,
) : Style.OnStyleLoaded {
    override fun onStyleLoaded(style: Style) {
        when (mode) {
            0 -> {
                val pairs = hashMapOf("name" to Da.a_2("name", activity.projection))
                val result =
                    style.setStyleProjection(
                        Value(HashMap(pairs.mapValues { it.value.c })),
                    )

                // A projection the style rejects stops the load with an exception instead of
                // continuing with the previous projection.
                if (result.error != null) {
                    throw MapboxStyleException("Set projection failed: ${result.error}")
                }
            }

            1 -> {
                val pairs = hashMapOf("name" to Da.a_2("name", activity.projection))
                val result =
                    style.setStyleProjection(
                        Value(HashMap(pairs.mapValues { it.value.c })),
                    )

                if (result.error != null) {
                    throw MapboxStyleException("Set projection failed: ${result.error}")
                }
            }

            else -> {
                val pairs = hashMapOf("name" to Da.a_2("name", activity.projection))
                val result =
                    style.setStyleProjection(
                        Value(HashMap(pairs.mapValues { it.value.c })),
                    )

                if (result.error != null) {
                    throw MapboxStyleException("Set projection failed: ${result.error}")
                }
                // The locale is rebuilt from the language alone, so region and script of the
                // default locale are dropped before it is passed on.
                va.b_2.a(style, Locale(Locale.getDefault().language))
                for (layer in style.styleLayers) {
                    val oldLayerProperties = style.getStyleLayerProperty(layer.id, "type")
                    // Lazy so that text-field is read only for layer types whose constructor takes
                    // it; background, sky, slot, location-indicator and custom never read it.
                    val textField = lazy { style.getStyleLayerProperty(layer.id, "text-field").value.contents as String }

                    // Any failure while reading the layer type counts as an unknown type
                    val typeResult: Any? =
                        try {
                            // Only a constant String type is accepted; transition and expression
                            // kinds are parsed and then rejected, and a non-String constant also
                            // throws, so each ends as null below.
                            when (oldLayerProperties.kind) {
                                StylePropertyValueKind.CONSTANT -> {
                                    val constant = V6.a_2.z(oldLayerProperties.value)
                                    if (constant != null && constant !is String) {
                                        throw UnsupportedOperationException(
                                            "Requested type String doesn't match " + constant.javaClass.simpleName,
                                        )
                                    }
                                    constant
                                }

                                StylePropertyValueKind.TRANSITION -> {
                                    V6.a_2.B(oldLayerProperties.value)
                                    throw IllegalArgumentException(
                                        "Requested type String doesn't match " + Ha.b_2::class.java.simpleName,
                                    )
                                }

                                StylePropertyValueKind.EXPRESSION -> {
                                    V6.a_2.A(oldLayerProperties.value)
                                    throw IllegalArgumentException(
                                        "Requested type String doesn't match " + za.c_2::class.java.simpleName,
                                    )
                                }

                                StylePropertyValueKind.UNDEFINED -> throw IllegalArgumentException("Property is undefined")

                                else -> throw UnsupportedOperationException(
                                    "parsing " + oldLayerProperties.kind + " is not supported yet",
                                )
                            }
                        } catch (ex: RuntimeException) {
                            // Swallowing RuntimeException here means a layer with an unreadable
                            // type is logged as unknown and skipped rather than aborting the loop.
                            null
                        }

                    // A null type falls through to the else branch and is logged as "Layer type:
                    // null unknown."
                    val newLayer: Ba.c_2? = (typeResult as String?).let {
                        when (it) {
                            "background" -> Ca.a_2(layer.id, 0)
                            "sky" -> Ca.a_2(layer.id, 10)
                            "heatmap" -> Ca.a_2(layer.id, textField.value, 3)
                            "line" -> Ca.a_2(layer.id, textField.value, 5)
                            "fill-extrusion" -> Ca.a_2(layer.id, textField.value, 2)
                            "location-indicator" -> Ca.a_2(layer.id, 6)
                            "slot" -> Ca.a_2(layer.id, 11)
                            "hillshade" -> Ca.a_2(layer.id, textField.value, 4)
                            "raster-particle" -> Ca.a_2(layer.id, textField.value, 9)
                            "clip" -> Ca.a_2(layer.id, textField.value, 1)
                            "model" -> Ca.a_2(layer.id, textField.value, 7)
                            "raster" -> Ca.a_2(layer.id, textField.value, 8)
                            "circle" -> Ca.b_2(layer.id, textField.value)
                            "fill" -> Ca.c_2(layer.id, textField.value)
                            "symbol" -> Ca.d_2(layer.id, textField.value)
                            "custom" -> Ba.a_2(layer.id, y9.d_2(3))
                            else -> {
                                // Unknown types produce no wrapper, so the properties and text
                                // alignment steps below are skipped for that layer.
                                MapboxLogger.logE("Mbgl-LayerUtils", "Layer type: $it unknown.")
                                null
                            }
                        }
                    }

                    newLayer?.let { mapboxLayer ->
                        mapboxLayer.b = style
                        // The wrapper is bound to this style and seeded with the layer's current
                        // properties before any property is set on it.
                        mapboxLayer.c = style.getStyleLayerProperties(layer.id).value
                    }

                    // Symbol layers get fixed text pitch and rotation alignment, applied after
                    // binding so the wrapper already has its style.
                    if (newLayer is Ca.d_2) {
                        newLayer.g(Da.a_2("text-pitch-alignment", Ea.e_2.a))
                        newLayer.g(Da.a_2("text-rotation-alignment", Ea.f_2.a))
                    }
                }

                // Restart only when not exporting passes false during export; no animator means
                // nothing restarts.
                activity.animator?.run { restart(!activity.isExporting) }
            }
        }
    }
}
