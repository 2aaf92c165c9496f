// Stand-in for com.mapbox.maps.plugin.animation.CameraAnimationsPluginImpl (Mapbox Maps, not served):
// the running high-level animator set and the camera commit that SwitchingAnimatorListener's case 5
// posts when it ends.
package com.mapbox.maps.plugin.animation

import animation2.HighLevelAnimatorSet

abstract class CameraAnimationsPluginImpl {
    internal var highLevelAnimatorSet: HighLevelAnimatorSet? = null

    abstract fun commitChanges()
}
