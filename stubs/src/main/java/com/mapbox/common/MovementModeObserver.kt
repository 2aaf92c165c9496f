// Stand-in for Mapbox common's movement observer (not served).
package com.mapbox.common

interface MovementModeObserver {
    fun onMovementModeChanged(movementInfo: MovementInfo)
}
