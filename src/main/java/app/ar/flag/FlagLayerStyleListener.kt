package app.ar.flag

import com.mapbox.maps.Style

internal class FlagLayerStyleListener(
    val layer: CountryFlagLayer,
    val mode: Int
) : Style.OnStyleLoaded {
    // mode 0 removes the country layer, any other mode adds it
    override fun onStyleLoaded(style: Style) {
        // Mode 0 removes the layer; any other value adds it once, keyed by the layer id.
        when (mode) {
            0 -> style.removeStyleLayer(layer.id)
            else -> {
                // The existence check stops a second style load from adding the same layer twice.
                if (!style.styleLayerExists(layer.id)) {
                    Ca.c_2(layer.id, "country-source").apply {
                        g(Da.a_2("fill-color", layer.color))
                    }.also { a.b_2.c(style, it) }
                }
            }
        }
    }
}
