// Stand-in for the Mapbox plugins' MapCameraManagerDelegate (not served): the camera as it is and
// the way to set it.
package camera

import com.mapbox.maps.CameraOptions
import com.mapbox.maps.CameraState

interface MapCameraManager {
    val cameraState: CameraState
    val bounds: CameraBounds

    fun setCamera(options: CameraOptions)

    /** The zoom range the camera may use. */
    class CameraBounds(val minZoom: Double, val maxZoom: Double)
}
