/*
 * Sends each animated bearing to the map listener and then notifies the bearing callback. While
 * enabled2 is false, values are dropped and nothing is called.
 */
package app.map.animation

import indicator.IndicatorBearingChangedListener

class BearingAnimator(
    private val indicatorBearingChangedListener: IndicatorBearingChangedListener
) : MapValueAnimator(MapEvaluators.FLOAT) {

    var enabled2 = true

    override fun applyValue(value: Any, fraction: Float) {
        val bearing = (value as Number).toDouble()

        if (enabled2) {
            mapListener?.setBearing(bearing)

            indicatorBearingChangedListener.onBearingChanged()
        }
    }
}
