/*
 * Copies styled attribute values into a location settings object when invoked, reading each by
 * index with a default; only the bearing flag comes from the constructor instead.
 */
package app.location

import android.content.res.TypedArray
import android.graphics.Color
import app.render.LocationRenderMode

// Reads the location component's styled attributes into the settings builder.
class LocationComponentAttributes(
        private val attributes: TypedArray,
        private val scale: Float,
        private val enabled: Boolean
) : (LocationComponentSettings) -> Unit {
    override fun invoke(settings: LocationComponentSettings) {
        settings.enabled = attributes.getBoolean(51, false)
        settings.pulsingEnabled = attributes.getBoolean(90, false)
        settings.pulsingColor = attributes.getColor(89, Color.parseColor("#4A90E2"))
        // The default radius is scaled by the constructor's factor, e.g. 10 at scale 2 gives 20.
        settings.pulsingMaxRadius = attributes.getDimension(91, 10.0f * scale)
        settings.showAccuracyRing = attributes.getBoolean(92, false)
        settings.accuracyRingColor = attributes.getColor(50, Color.parseColor("#4d89cff0"))
        settings.accuracyRingBorderColor = attributes.getColor(49, Color.parseColor("#4d89cff0"))
        settings.layerAbove = attributes.getString(52)
        settings.layerBelow = attributes.getString(53)
        settings.bearingEnabled = enabled
        // The stored integer is used as an ordinal: an unset value gives the first mode, and a
        // value past the last mode throws.
        settings.renderMode = LocationRenderMode.values()[attributes.getInt(87, 0)]
        settings.slot = attributes.getString(93)
    }
}
