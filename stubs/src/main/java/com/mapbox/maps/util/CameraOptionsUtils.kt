// Stand-in for Mapbox Maps' CameraOptions helpers (not served).
package com.mapbox.maps.util

import com.mapbox.maps.CameraOptions

/**
 * Unlike the SDK's check, anchor is not looked at.
 */
object CameraOptionsUtils {
    /** True when the options set no camera value at all. */
    @JvmStatic
    fun isEmpty(options: CameraOptions): Boolean =
        options.center == null && options.padding == null && options.zoom == null &&
            options.bearing == null && options.pitch == null
}
