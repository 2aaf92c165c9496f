// Stand-in for Mapbox common's Google device location provider (not served): without the SDK
// there is no location request to fail.
package com.mapbox.common.location

class GoogleDeviceLocationProvider {
    companion object {
        @JvmStatic
        fun i(provider: GoogleDeviceLocationProvider, e: Exception) {
        }
    }
}
