// Stand-in for Mapbox common's offline-switch observer (not served).
package com.mapbox.common

interface OfflineSwitchObserver {
    fun statusChanged(isOffline: Boolean)
}
