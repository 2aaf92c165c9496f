// Stand-in for Mapbox common's Android movement monitor (not served).
package com.mapbox.common.movement

import com.mapbox.common.MovementInfo
import com.mapbox.common.MovementModeObserver

object AndroidMovementMonitor {
    /** Passes the movement info to the observer. */
    fun a(observer: MovementModeObserver, info: MovementInfo) {
        observer.onMovementModeChanged(info)
    }
}
