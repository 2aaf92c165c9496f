// Stand-in for the Mapbox Maps SDK's FillLayer (not served): keeps the properties the app sets.
package com.mapbox.maps.extension.style.layers.generated

import com.mapbox.maps.extension.style.expressions.generated.Expression

class FillLayer(val layerId: String, val sourceId: String) {
    var sourceLayer: String? = null
        private set
    var fillOpacity: Double? = null
        private set
    var filter: Expression? = null
        private set

    fun sourceLayer(sourceLayer: String): FillLayer = apply { this.sourceLayer = sourceLayer }

    fun fillOpacity(fillOpacity: Double): FillLayer = apply { this.fillOpacity = fillOpacity }

    fun filter(filter: Expression): FillLayer = apply { this.filter = filter }
}
