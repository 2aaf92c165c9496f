// Stand-in for the Mapbox Maps SDK's MapboxMap (not served): without the SDK there is no map to
// report a loading error to.
package com.mapbox.maps

class MapboxMap {
    companion object {
        @JvmStatic
        fun q(observer: NativeObserver, error: MapLoadingError) {
        }

        @JvmStatic
        fun u(map: MapboxMap, error: MapLoadingError) {
        }
    }
}
