// Stand-in for the Mapbox compass plugin (not served): the compass view's owner, whose controller
// knows the plugin settings, the camera and the compass click listeners.
package compass

import camera.MapCameraManager

abstract class MapControllerHolder {
    abstract val controller: Controller?

    interface Controller {
        val settings: Settings

        /** The camera-animation plugin, when the map has one. */
        val animationCallback: Any?
        val mapCameraManager: MapCameraManager
        val listeners: Iterable<OnCompassClickListener>
    }

    class Settings(val enabled: Boolean)
}

fun interface OnCompassClickListener {
    fun onCompassClick()
}
