// Stand-in for the Mapbox Maps SDK's debug-options controller (not served): without the SDK
// there are no debug overlays to redraw.
package com.mapbox.maps.debugoptions

import com.mapbox.maps.CameraChanged

class DebugOptionsController {
    companion object {
        @JvmStatic
        fun a(controller: DebugOptionsController, changed: CameraChanged) {
        }
    }
}
