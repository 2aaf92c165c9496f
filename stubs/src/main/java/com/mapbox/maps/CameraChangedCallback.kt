// Stand-in for the Mapbox Maps SDK's camera-changed callback (not served).
package com.mapbox.maps

interface CameraChangedCallback {
    fun run(changed: CameraChanged)
}
