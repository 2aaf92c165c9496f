// Stand-in for Mapbox Maps' PointAnnotation (not served): one marker with its point and icon.
package com.mapbox.maps.plugin.annotation.generated

import android.graphics.Bitmap
import com.mapbox.geojson.Point

class PointAnnotation internal constructor(
    val id: Long,
    var point: Point,
    var iconImageBitmap: Bitmap?,
    var iconSize: Double?,
) {
    var isSelected: Boolean = false
    var isDraggable: Boolean = false
}
