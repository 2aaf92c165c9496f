// Stand-in for the Mapbox Maps SDK's FillLayer (not served): keeps the properties the app sets.
package com.mapbox.maps.extension.style.layers.generated

import app.layers.Layer
import app.properties.StyleProperty
import com.mapbox.maps.extension.style.expressions.generated.Expression

class FillLayer(layerId: String, sourceId: String) : Layer(layerId, sourceId) {
    override val type: String = "fill"

    /**
     * The SDK reads these from the style; here each is the last value set, else null.
     */
    var sourceLayer: String? = null
        private set
    var fillOpacity: Double? = null
        private set
    var filter: Expression? = null
        private set

    fun sourceLayer(sourceLayer: String): FillLayer = apply {
        this.sourceLayer = sourceLayer
        setProperty(StyleProperty("source-layer", sourceLayer))
    }

    fun fillOpacity(fillOpacity: Double): FillLayer = apply {
        this.fillOpacity = fillOpacity
        setProperty(StyleProperty("fill-opacity", fillOpacity))
    }

    fun filter(filter: Expression): FillLayer = apply {
        this.filter = filter
        setProperty(StyleProperty("filter", filter))
    }
}
