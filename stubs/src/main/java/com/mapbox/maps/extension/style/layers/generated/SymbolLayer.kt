// Stand-in for the Mapbox Maps SDK's SymbolLayer (not served): keeps the properties the app sets; a layer read from a style writes them to that style too.
package com.mapbox.maps.extension.style.layers.generated

import app.layers.Layer
import app.properties.StyleProperty

class SymbolLayer(layerId: String, sourceId: String) : Layer(layerId, sourceId) {
    override val type: String = "symbol"

    /** "map" keeps the labels flat on the map when it is pitched. */
    fun textPitchAlignment(alignment: String): SymbolLayer = apply { apply(StyleProperty("text-pitch-alignment", alignment)) }

    /** "map" turns the labels with the map. */
    fun textRotationAlignment(alignment: String): SymbolLayer = apply { apply(StyleProperty("text-rotation-alignment", alignment)) }

    private fun apply(property: StyleProperty) {
        setProperty(property)
        delegate?.setStyleLayerProperty(layerId, property.propertyName, property.value)
    }
}
