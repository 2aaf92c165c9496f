// Stand-in for Mapbox Maps' CameraBoundsOptions (not served): zoom limits of the camera.
package com.mapbox.maps

/**
 * Lacks the library's bounds and pitch limits.
 */
class CameraBoundsOptions private constructor(val minZoom: Double?, val maxZoom: Double?) {
    class Builder {
        private var minZoom: Double? = null
        private var maxZoom: Double? = null

        fun minZoom(minZoom: Double?) = apply { this.minZoom = minZoom }
        fun maxZoom(maxZoom: Double?) = apply { this.maxZoom = maxZoom }
        fun build() = CameraBoundsOptions(minZoom, maxZoom)
    }
}
