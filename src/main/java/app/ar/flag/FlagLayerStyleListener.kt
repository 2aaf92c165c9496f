/*
 * A style callback that removes a CountryFlagLayer's fill layer in mode 0, and in any other mode
 * adds it on country-source in that layer's colour.
 */
package app.ar.flag

import app.properties.StyleProperty
import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.layers.generated.FillLayer

internal class FlagLayerStyleListener(
    val layer: CountryFlagLayer,
    val mode: Int
) : Style.OnStyleLoaded {
    // mode 0 removes the country layer, any other mode adds it
    override fun onStyleLoaded(style: Style) {
        when (mode) {
            0 -> style.removeStyleLayer(layer.id)
            else -> {
                // The existence check keeps a repeated add from creating the layer twice.
                if (!style.styleLayerExists(layer.id)) {
                    FillLayer(layer.id, "country-source").apply {
                        setProperty(StyleProperty("fill-color", layer.color))
                    }.also { it.addAtPosition(style, null) }
                }
            }
        }
    }
}
