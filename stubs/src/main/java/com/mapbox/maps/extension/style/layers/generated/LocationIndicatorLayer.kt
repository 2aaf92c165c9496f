// Stand-in for the Mapbox Maps SDK's LocationIndicatorLayer (not served): keeps the properties the app sets.
package com.mapbox.maps.extension.style.layers.generated

import app.layers.Layer

class LocationIndicatorLayer(layerId: String) : Layer(layerId, "") {
    override val type: String = "location-indicator"
}
