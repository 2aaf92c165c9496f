// Stand-in for the Mapbox Maps SDK's render-frame-finished event (not served).
package com.mapbox.maps

class RenderFrameFinished
