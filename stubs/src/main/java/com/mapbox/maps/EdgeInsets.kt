// Stand-in for Mapbox Maps' EdgeInsets (not served): padding in pixels.
package com.mapbox.maps

data class EdgeInsets(val top: Double, val left: Double, val bottom: Double, val right: Double)
