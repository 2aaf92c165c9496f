/*
 * Animates the location accuracy circle: each float becomes a radius sent to the map listener
 * along with the current colors, and then the radius callback fires. While the inherited enabled
 * flag is false, the circle is held at radius zero.
 */
package app.map.animation

import android.graphics.Color
import indicator.AccuracyRadiusChangedListener

class AccuracyRadiusAnimator(
    private val accuracyRadiusChangedListener: AccuracyRadiusChangedListener
) : MapValueAnimator(MapEvaluators.FLOAT) {

    var fillColor: Int = Color.BLUE

    var strokeColor: Int = Color.BLUE

    override fun applyValue(value: Any, fraction: Float) {
        val radius = (value as Number).toDouble()

        if (enabled) {
            val radiusValue = radius.toFloat()
            mapListener?.setAccuracyRadius(
                if (0f < radiusValue) radiusValue else 0f
            )

            mapListener?.setAccuracyColors(fillColor, strokeColor)

            accuracyRadiusChangedListener.onAccuracyRadiusChanged()
        } else {
            mapListener?.setAccuracyRadius(0f)
        }
    }
}
