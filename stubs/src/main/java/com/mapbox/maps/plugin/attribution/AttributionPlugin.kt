// Stand-in for Mapbox Maps' attribution plugin (not served): keeps whether it is enabled.
package com.mapbox.maps.plugin.attribution

import com.mapbox.maps.MapView

class AttributionPlugin {
    var enabled: Boolean = true
}

val MapView.attribution: AttributionPlugin
    get() = getPlugin("MAPBOX_ATTRIBUTION_PLUGIN_ID") { AttributionPlugin() }
