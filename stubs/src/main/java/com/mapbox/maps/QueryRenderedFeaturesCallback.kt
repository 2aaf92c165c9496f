// Stand-in for Mapbox Maps' QueryRenderedFeaturesCallback (not served): receives the features a query found.
package com.mapbox.maps

import com.mapbox.bindgen.Expected

fun interface QueryRenderedFeaturesCallback {
    fun run(features: Expected<String, List<QueriedRenderedFeature>>)
}
