/*
 * Sends each interpolated Point to the map listener, if one is set, and then to the position
 * callback; there is no enabled check.
 */
package app.map.animation

import com.mapbox.geojson.Point
import indicator.IndicatorPositionChangedListener

class PositionAnimator(
    private val indicatorPositionChangedListener: IndicatorPositionChangedListener
) : MapValueAnimator(MapEvaluators.POINT) {

    override fun applyValue(value: Any, fraction: Float) {
        val point = value as Point

        mapListener?.setPosition(point)
        indicatorPositionChangedListener.onPositionChanged(point)
    }


}
