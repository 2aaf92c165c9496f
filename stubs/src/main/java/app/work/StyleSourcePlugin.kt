// Stand-in for Mapbox Maps' SourceUtils.getSource (renamed in this tree; not served): reads a source
// back from the style stand-in; only GeoJSON sources are known.
package app.work

import app.geojson.GeoJsonSource
import app.style.Source
import com.mapbox.maps.Style

object StyleSourcePlugin {
    fun getSource(style: Style, sourceId: String): Source? {
        if (!style.styleSourceExists(sourceId)) return null
        // Vector, raster and other types give null, unlike Mapbox.
        return when (style.getStyleSourceProperty(sourceId, "type")?.contents) {
            "geojson" -> GeoJsonSource(sourceId, style)
            else -> null
        }
    }
}
