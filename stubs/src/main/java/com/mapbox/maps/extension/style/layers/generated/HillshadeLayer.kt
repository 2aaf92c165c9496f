// Stand-in for the Mapbox Maps SDK's HillshadeLayer (not served): keeps the properties the app sets.
package com.mapbox.maps.extension.style.layers.generated

import app.layers.Layer

class HillshadeLayer(layerId: String, sourceId: String) : Layer(layerId, sourceId) {
    override val type: String = "hillshade"
}
