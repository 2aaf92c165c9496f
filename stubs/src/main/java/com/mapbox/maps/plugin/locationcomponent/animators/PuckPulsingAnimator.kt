// Stand-in for com.mapbox.maps.plugin.locationcomponent.animators.PuckPulsingAnimator (Mapbox Maps,
// not served): the pulsing-circle animator whose radius range SwitchingAnimatorListener's case 8
// restarts on each repeat.
package com.mapbox.maps.plugin.locationcomponent.animators

import android.animation.ValueAnimator

class PuckPulsingAnimator @JvmOverloads constructor(pixelRatio: Float = 1.0f) : ValueAnimator() {
    var maxRadius: Double = 10.0 * pixelRatio
}
