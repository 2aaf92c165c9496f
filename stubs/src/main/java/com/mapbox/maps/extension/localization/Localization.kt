// Stand-in for Mapbox Maps' localization extension (not served): symbol labels read the name in the locale's language, else the plain name.
package com.mapbox.maps.extension.localization

import com.mapbox.bindgen.Value
import com.mapbox.maps.Style
import java.util.Locale

fun Style.localizeLabels(locale: Locale, layerIds: List<String>? = null) {
    for (id in styleLayers) {
        if (layerIds != null && id !in layerIds) continue
        if (getStyleLayerProperty(id, "type")?.contents != "symbol") continue
        if (getStyleLayerProperty(id, "text-field")?.contents == null) continue
        // Replaces the whole text-field; the SDK swaps only its name lookups.
        setStyleLayerProperty(id, "text-field", Value(listOf("coalesce", listOf("get", "name_${locale.language}"), listOf("get", "name"))))
    }
}
