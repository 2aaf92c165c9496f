// Stand-in for Mapbox Maps' compass view (not served): an image view whose alpha the compass fade
// sets.
package com.mapbox.maps.plugin.compass

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView

class CompassViewImpl(context: Context) : AppCompatImageView(context) {
    fun setCompassAlpha(alpha: Float) {
        this.alpha = alpha
    }
}
