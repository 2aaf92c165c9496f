// Stand-in for the Mapbox Maps SDK's CustomLayer (not served): a layer drawn by its host; nothing is drawn here.
package com.mapbox.maps.extension.style.layers.generated

import app.layers.Layer
import com.mapbox.maps.CustomLayerHost

class CustomLayer(layerId: String, val host: CustomLayerHost) : Layer(layerId, "") {
    override val type: String = "custom"
}
