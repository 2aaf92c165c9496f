// Stand-in for Mapbox Maps' compass plugin (not served): keeps whether it is enabled, its settings
// and the compass view its fade animator sets.
package com.mapbox.maps.plugin.compass

import com.mapbox.maps.MapView

class CompassPlugin {
    var enabled: Boolean = true
    var settings = CompassSettings()
    var compassView: CompassViewImpl? = null
}

val MapView.compass: CompassPlugin
    get() = getPlugin("MAPBOX_COMPASS_PLUGIN_ID") { CompassPlugin() }
