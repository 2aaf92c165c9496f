// Stand-in for the Mapbox Maps SDK's map-loading error delegate (not served).
package com.mapbox.maps

interface MapLoadingErrorDelegate {
    fun sendMapLoadingError(error: MapLoadingError)
}
