// Stand-in for Mapbox Maps' compass plugin (not served): keeps whether it is enabled.
package com.mapbox.maps.plugin.compass

import com.mapbox.maps.MapView

class CompassPlugin {
    var enabled: Boolean = true
}

val MapView.compass: CompassPlugin
    get() = getPlugin("MAPBOX_COMPASS_PLUGIN_ID") { CompassPlugin() }
