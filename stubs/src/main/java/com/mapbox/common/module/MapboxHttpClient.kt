// Stand-in for Mapbox common's HTTP client (not served): without the SDK there are no requests
// to hold while offline.
package com.mapbox.common.module

class MapboxHttpClient {
    companion object {
        @JvmStatic
        fun a(client: MapboxHttpClient, isOffline: Boolean) {
        }
    }
}
