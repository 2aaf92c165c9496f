// Stand-in for the Mapbox Common SDK's Cronet request detail (not served): without the SDK there
// is no request to act on.
package com.mapbox.common.module.cronet

class CronetRequestDetail {
    companion object {
        @JvmStatic
        fun a(detail: CronetRequestDetail) {
        }
    }
}
