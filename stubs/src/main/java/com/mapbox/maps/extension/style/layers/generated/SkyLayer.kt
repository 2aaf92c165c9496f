// Stand-in for the Mapbox Maps SDK's SkyLayer (not served): keeps the properties the app sets.
package com.mapbox.maps.extension.style.layers.generated

import app.layers.Layer

class SkyLayer(layerId: String) : Layer(layerId, "") {
    override val type: String = "sky"
}
