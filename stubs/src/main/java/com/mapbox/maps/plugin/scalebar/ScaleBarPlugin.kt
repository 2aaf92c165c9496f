// Stand-in for Mapbox Maps' scale bar plugin (not served): keeps whether it is enabled.
package com.mapbox.maps.plugin.scalebar

import com.mapbox.maps.MapView

class ScaleBarPlugin {
    var enabled: Boolean = true
}

val MapView.scalebar: ScaleBarPlugin
    get() = getPlugin("MAPBOX_SCALEBAR_PLUGIN_ID") { ScaleBarPlugin() }
