// Stand-in for Mapbox Maps' QueriedRenderedFeature (not served): a rendered feature and the layers it was found in.
package com.mapbox.maps

class QueriedRenderedFeature(val queriedFeature: QueriedFeature, val layers: List<String>)
