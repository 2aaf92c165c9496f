// Stand-in for Mapbox Maps' MapView (not served): an empty FrameLayout that can be inflated from
// XML; it holds the MapboxMap stand-in and the plugin stand-ins, created on first use.
package com.mapbox.maps

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

open class MapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    val mapboxMap: MapboxMap = MapboxMap(this)

    private val plugins = HashMap<String, Any>()

    /**
     * Creates the plugin on first use; the library's getPlugin takes only the id and returns null
     * for an unregistered one.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> getPlugin(id: String, create: () -> T): T = plugins.getOrPut(id, create) as T
}
