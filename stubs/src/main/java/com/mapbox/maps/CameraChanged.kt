// Stand-in for the Mapbox Maps SDK's camera-changed event (not served).
package com.mapbox.maps

class CameraChanged(val cameraState: CameraState)
