// Stand-in for the Mapbox Maps SDK's renderer (not served): without the SDK no frame is rendered.
package com.mapbox.maps.renderer

import com.mapbox.maps.RenderFrameFinished

class MapboxRenderer {
    companion object {
        @JvmStatic
        fun c(renderer: MapboxRenderer, finished: RenderFrameFinished) {
        }
    }
}
