// Stand-in for Mapbox Maps' gestures plugin (not served): keeps the gesture settings; the map
// itself does not react to touches here.
package com.mapbox.maps.plugin.gestures

import com.mapbox.maps.MapView

class GesturesPlugin {
    var doubleTapToZoomInEnabled: Boolean = true
}

val MapView.gestures: GesturesPlugin
    get() = getPlugin("MAPBOX_GESTURES_PLUGIN_ID") { GesturesPlugin() }
