package app.ar.flag

import app.prefs.AppPrefs
import com.mapbox.maps.MapView
import com.mapbox.maps.RenderedQueryGeometry
import com.mapbox.maps.RenderedQueryOptions
import com.mapbox.maps.ScreenCoordinate
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import okhttp3.internal.format
import org.json.JSONObject

/**
 * Holds one fill layer per country seen under the screen centre and a label made of their flags,
 * newest first.
 */
internal class CountryFlagOverlay(val map: MapView, val steps: Int) {
    var active = false
    /** Whether the model of the current leg moves on the ground; set by the animator per leg. */
    var isGroundModel = false
    var animating = false
    val codes = HashSet<String>()
    val layers = HashMap<String, CountryFlagLayer>()
    var label = ""
    val flags = LinkedHashMap<String, String>()

    init {
        // queries start once the style is loaded
        map.mapboxMap.getStyle { active = true }

        // read flags json
        val stream = map.context.assets.open("country_flag.json")
        // Sizes the buffer from available(), so the whole asset must fit in one read for the JSON
        // to parse.
        val buffer = ByteArray(stream.available())
        stream.read(buffer)
        stream.close()

        // parse flags
        val flagsJson = JSONObject(String(buffer, Charsets.UTF_8))
            .getJSONArray("data")
        // A repeated countryCode keeps the flag of its last entry.
        for (i in 0 until flagsJson.length()) {
            val flagJson = flagsJson.getJSONObject(i)
            flags[flagJson.getString("countryCode")] =
                flagJson.getString("flag")
        }
    }

    /**
     * Removes every country layer from the style and forgets the countries seen, so a replay
     * starts with an empty label.
     */
    fun reset() {
        for (layer in layers.values) map.mapboxMap.getStyle(FlagLayerStyleListener(layer, 0))
        layers.clear()
        codes.clear()
        label = ""
    }

    suspend fun refreshLabel():String {
        if (animating) {
            for (layer in layers.values) {
                // The inner finished check never holds here, since the outer check already
                // excludes finished layers.
                if (!layer.finished) {
                    if (layer.finished) {
                        layer.setOpacity(0.0)
                        continue
                    }
                    // Fades in over the first third of the steps, holds at 0.5 in the middle
                    // third, then fades out in the last third. With steps 30,
                    // frame 5 gives 0.5 and frame 25 gives about 0.083.
                    var opacity = layer.frame.toDouble()
                    if (opacity > layer.steps / 3.0) {
                        if (opacity < layer.steps * 2.0 / 3.0) {
                            opacity = 0.5
                        } else {
                            opacity = 0.5 * (1.0 - layer.frame.toDouble() / layer.steps)
                        }
                    } else {
                        opacity = opacity * 3.0 / layer.steps
                    }

                    layer.setOpacity(opacity)
                    // The post-increment compares the old frame, so a layer is marked finished
                    // after steps + 2 calls.
                    if (layer.frame++ > layer.steps) {
                        layer.finished = true
                    }
                }
            }
        }

        // Stays false until the style load callback runs, so no query is sent before the style
        // exists.
        if (active) {
            // country under the screen centre
            val countryCode = suspendCancellableCoroutine { continuation ->
                map.mapboxMap.queryRenderedFeatures(
                    RenderedQueryGeometry(
                        ScreenCoordinate(
                            map.width / 2.0,
                            map.height / 2.0
                        )
                    ),
                    RenderedQueryOptions(listOf("country-layer"), null),
                ) { result ->
                    // The country-boundaries tileset keys each country by its ISO 3166-1 code.
                    continuation.resume(
                        result.value?.firstOrNull()?.queriedFeature?.feature?.getStringProperty("iso_3166_1")
                    )
                }
            }

            // A code is added to codes even when it has no flag entry, so it is never tried again.
            if (countryCode != null) {
                // if country is already added
                if (!codes.add(countryCode)) return label
                // The profile counts the countries the videos crossed.
                AppPrefs.addCountry(countryCode)

                // add flag overlay
                flags[countryCode]?.let {
                    // Prepends the new flag, so with flags A then B the label reads "B A ".
                    label = format("%s %s", it, label)
                    // codes.size is passed as count, which picks the brighter colour channel of
                    // the new layer.
                    layers[countryCode] = CountryFlagLayer(countryCode, map, steps, codes.size)
                }
            }
        }
        return label
    }
}
