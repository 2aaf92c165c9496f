// Stand-in for the Mapbox camera-animation plugin's CameraAnimatorsFactory (not served): the map
// delegates animators are built from, the fly-to radius formula and the default animator options.
package camera

import android.animation.ValueAnimator
import animation2.CameraProperty
import kotlin.math.ln
import kotlin.math.sqrt

class CameraAnimationsFactory(
    val mapCameraManager: MapCameraManager,
    val mapProjection: MapProjection,
    val mapTransform: MapTransform,
) {
    companion object {
        /** No option is set on the animators beyond what they are built with. */
        val defaultAnimatorOptions: Map<CameraProperty, ValueAnimator.() -> Unit> = emptyMap()

        /**
         * The "r" of van Wijk and Nuij's smooth zoom and pan, at the start (side 0) or the end
         * (side 1) of a flight; rho is 1.42 as in Mapbox.
         */
        fun flyToRadius(endWidth: Double, startWidth: Double, distance: Double, side: Int): Double {
            val rho2 = 1.42 * 1.42
            val width = if (side == 0) startWidth else endWidth
            val sign = if (side == 0) 1 else -1
            val b = (endWidth * endWidth - startWidth * startWidth + sign * rho2 * rho2 * distance * distance) /
                (2.0 * width * rho2 * distance)
            return ln(sqrt(b * b + 1) - b)
        }
    }
}
