// Stand-in for the Mapbox Maps SDK's ModelLayer (not served): keeps the properties the app sets.
package com.mapbox.maps.extension.style.layers.generated

import app.layers.Layer

class ModelLayer(layerId: String, sourceId: String) : Layer(layerId, sourceId) {
    override val type: String = "model"
}
