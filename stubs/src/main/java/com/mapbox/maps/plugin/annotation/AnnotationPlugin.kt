// Stand-in for Mapbox Maps' annotation plugin (not served): hands out annotation managers bound to
// the map view.
package com.mapbox.maps.plugin.annotation

import com.mapbox.maps.MapView

class AnnotationPlugin(val mapView: MapView)

val MapView.annotations: AnnotationPlugin
    get() = getPlugin("MAPBOX_ANNOTATION_PLUGIN_ID") { AnnotationPlugin(this) }
