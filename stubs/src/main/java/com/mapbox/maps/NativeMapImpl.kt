// Stand-in for the Mapbox Maps SDK's NativeMapImpl (not served): without the SDK there is no
// native map to act on.
package com.mapbox.maps

class NativeMapImpl {
    companion object {
        @JvmStatic
        fun a(map: NativeMapImpl) {
        }
    }
}
