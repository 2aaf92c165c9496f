// Stand-in for Mapbox Maps' QueriedFeature (not served): a feature found by a query, with its source.
package com.mapbox.maps

import com.mapbox.geojson.Feature

class QueriedFeature(val feature: Feature, val source: String, val sourceLayer: String?)
