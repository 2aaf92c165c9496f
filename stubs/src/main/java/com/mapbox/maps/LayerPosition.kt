// Stand-in for Mapbox Maps' LayerPosition (not served): where a new layer goes, above or below a layer id or at an index.
package com.mapbox.maps

class LayerPosition(val above: String?, val below: String?, val at: Int?)
