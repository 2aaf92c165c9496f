// Stand-in for Mapbox Maps' GeoJsonSource (renamed in this tree; not served): writes its GeoJSON
// into the style stand-in as the source's "data" property.
package app.geojson

import app.style.Source
import com.mapbox.bindgen.Value
import com.mapbox.geojson.GeoJson
import com.mapbox.maps.Style

class GeoJsonSource private constructor(sourceId: String, private val cache: GeoJsonSourceCache?) : Source(sourceId) {

    constructor(cache: GeoJsonSourceCache) : this(cache.sourceId, cache)

    /** A source read back from a style, which already holds its properties. */
    constructor(sourceId: String, style: Style) : this(sourceId, null) {
        delegate = style
    }

    fun addToStyle(style: Style) {
        val properties = LinkedHashMap<String, Any?>()
        properties["type"] = "geojson"
        properties["data"] = ""
        cache?.layers?.forEach { (name, value) ->
            properties[name as String] = (value as? app.properties.StyleProperty)?.value?.contents
        }
        if (!cache?.attribution.isNullOrEmpty()) properties["attribution"] = cache?.attribution
        style.addStyleSource(sourceId, Value(properties))
        delegate = style
        cache?.geoJson?.let { updateGeoJson(it, "") }
    }

    fun updateGeoJson(geoJson: GeoJson, dataId: String) {
        // Ignores dataId; Mapbox's GeoJsonSource hands dataId to the style along with the data.
        delegate?.setStyleSourceProperty(sourceId, "data", Value(geoJson.toJson()))
    }
}
