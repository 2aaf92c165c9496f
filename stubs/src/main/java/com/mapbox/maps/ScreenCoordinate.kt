// Stand-in for Mapbox Maps' ScreenCoordinate (not served): a position on the map view in pixels.
package com.mapbox.maps

data class ScreenCoordinate(val x: Double, val y: Double)
