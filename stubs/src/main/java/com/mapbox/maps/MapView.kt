// Stand-in for com.mapbox.maps.MapView (Mapbox Maps SDK, not served): only the view itself, as the data bindings hold it.
package com.mapbox.maps

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

open class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
