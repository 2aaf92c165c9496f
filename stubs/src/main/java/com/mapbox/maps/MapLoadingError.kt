// Stand-in for the Mapbox Maps SDK's map-loading error (not served).
package com.mapbox.maps

class MapLoadingError
