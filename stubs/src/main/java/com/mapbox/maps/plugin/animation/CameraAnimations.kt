// Stand-in for Mapbox Maps' camera animation plugin (not served): the camera moves to the target at
// once; the animation options are not played.
package com.mapbox.maps.plugin.animation

import animation2.MapAnimationOptions
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapboxMap

/**
 * The SDK returns a Cancelable; this returns nothing.
 */
fun MapboxMap.flyTo(cameraOptions: CameraOptions, animationOptions: MapAnimationOptions? = null) {
    setCamera(cameraOptions)
}

fun MapboxMap.easeTo(cameraOptions: CameraOptions, animationOptions: MapAnimationOptions? = null) {
    setCamera(cameraOptions)
}
