// Stand-in for Mapbox Maps' MapboxStyleException (not served): a style call the style refused.
package com.mapbox.maps

class MapboxStyleException(message: String) : RuntimeException(message)
