// Stand-in for the Mapbox Maps SDK's render-frame-finished callback (not served).
package com.mapbox.maps

interface RenderFrameFinishedCallback {
    fun run(finished: RenderFrameFinished)
}
