// Stand-in for the Mapbox Maps SDK's FillExtrusionLayer (not served): keeps the properties the app sets.
package com.mapbox.maps.extension.style.layers.generated

import app.layers.Layer

class FillExtrusionLayer(layerId: String, sourceId: String) : Layer(layerId, sourceId) {
    override val type: String = "fill-extrusion"
}
