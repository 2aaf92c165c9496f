// Stand-in for Mapbox Maps' compass settings (not served): the opacity the compass fades from.
package com.mapbox.maps.plugin.compass

class CompassSettings {
    var opacity: Float = 1f
}
