// Stand-in for Mapbox Maps' CameraOptions (not served): the camera values to set; null leaves a value as it is.
package com.mapbox.maps

import com.mapbox.geojson.Point

/**
 * Has no anchor, which the library's CameraOptions also carries.
 */
class CameraOptions private constructor(
    val center: Point?,
    val padding: EdgeInsets?,
    val zoom: Double?,
    val bearing: Double?,
    val pitch: Double?,
) {
    class Builder {
        private var center: Point? = null
        private var padding: EdgeInsets? = null
        private var zoom: Double? = null
        private var bearing: Double? = null
        private var pitch: Double? = null

        fun center(center: Point?) = apply { this.center = center }
        fun padding(padding: EdgeInsets?) = apply { this.padding = padding }
        fun zoom(zoom: Double?) = apply { this.zoom = zoom }
        fun bearing(bearing: Double?) = apply { this.bearing = bearing }
        fun pitch(pitch: Double?) = apply { this.pitch = pitch }
        fun build() = CameraOptions(center, padding, zoom, bearing, pitch)
    }

    override fun toString() = "CameraOptions(center=$center, zoom=$zoom, bearing=$bearing, pitch=$pitch, padding=$padding)"
}
