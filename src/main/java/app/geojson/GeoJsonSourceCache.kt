/*
 * Groups mutable state for one source id: a GeoJson value, layer and image maps, and attribution
 * text.
 */
package app.geojson

import com.mapbox.geojson.GeoJson

class GeoJsonSourceCache(val sourceId: String) {
    var geoJson: GeoJson? = null
    val layers: HashMap<Any?, Any?> = HashMap()
    val images: HashMap<Any?, Any?> = HashMap()
    var attribution = ""
}
