// Stand-in for Mapbox Maps' LineLayer (renamed in this tree; not served).
package app.lines

import app.layers.Layer

class LineLayer(layerId: String, sourceId: String) : Layer(layerId, sourceId) {
    override val type: String = "line"
}
