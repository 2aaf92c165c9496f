// Stand-in for Mapbox common's battery observer (not served).
package com.mapbox.common

interface BatteryMonitorObserver {
    fun onBatteryChargingStatusChanged(charging: Boolean)

    fun onBatteryStatusError(error: String)
}
