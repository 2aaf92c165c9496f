// Stand-in for Mapbox Maps' CameraState (not served): the camera as it is now.
package com.mapbox.maps

import com.mapbox.geojson.Point

data class CameraState(
    val center: Point,
    val padding: EdgeInsets,
    val zoom: Double,
    val bearing: Double,
    val pitch: Double,
)
