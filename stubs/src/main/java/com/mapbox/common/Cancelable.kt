// Stand-in for com.mapbox.common.Cancelable (Mapbox Common, not served): something that can be
// cancelled.
package com.mapbox.common

fun interface Cancelable {
    fun cancel()
}
