// Stand-in for Mapbox Maps' StyleObjectInfo (not served): a layer's or source's id and type.
package com.mapbox.maps

class StyleObjectInfo(val id: String, val type: String)
