// Stand-in for a Mapbox Maps plugin's camera-state listener (not served).
package camera

import com.mapbox.maps.CameraState

interface CameraTracker {
    fun onCameraStateChanged(state: CameraState)
}
