/*
 * Holds one country's fill layer: a colour built from the id's hash and the count, plus frame and
 * finished counters that the caller advances. Construction adds the layer through
 * FlagLayerStyleListener in mode 1, and setOpacity sets fill-opacity directly.
 */
package app.ar.flag

import com.mapbox.bindgen.Value
import com.mapbox.maps.MapView

internal class CountryFlagLayer(
    val id: String,
    val map: MapView,
    val steps: Int,
    count: Int,
) {
    var frame = 0
    var finished = false
    
    val color:String
    init {
        val hash = id.hashCode()

        // brighter channel chosen by count
        var ri = 128
        var gi = 128
        var bi = 128
        // count mod 3 raises one base channel from 128 to 192.
        when (count % 3) {
            0 -> ri = 192
            1 -> gi = 192
            2 -> bi = 192
            else -> {}
        }

        val init = listOf(ri, gi, bi)
        // Each value is a base of 128 or 192 plus a hash byte mod 64, so it stays within 128..255
        // and fills two hex digits.
        color = String.format(
            "#%02X%02X%02X",
            Math.abs(hash shr 8 and 0xFF) % 64 + init[1],
            Math.abs(hash shr 16 and 0xFF) % 64 + init[0],
            Math.abs(hash and 0xFF) % 64 + init[2]
        )

        // fill layer
        map.mapboxMap.getStyle(
            FlagLayerStyleListener(this, 1)
        )
    }

    fun setOpacity(t: Double) {
        // opacity is capped at one half
        map.mapboxMap.getStyle()?.setStyleLayerProperty(
            id, "fill-opacity", Value.valueOf(
                if (t > 0.5) 0.5 else t
            )
        )
    }
}
