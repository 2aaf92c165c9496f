// Stand-in for the Mapbox Maps SDK's RasterLayer (not served): keeps the properties the app sets.
package com.mapbox.maps.extension.style.layers.generated

import app.layers.Layer

class RasterLayer(layerId: String, sourceId: String) : Layer(layerId, sourceId) {
    override val type: String = "raster"
}
