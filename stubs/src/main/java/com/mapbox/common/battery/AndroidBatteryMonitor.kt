// Stand-in for Mapbox common's Android battery monitor (not served).
package com.mapbox.common.battery

import com.mapbox.bindgen.Expected
import com.mapbox.common.BatteryMonitorObserver

object AndroidBatteryMonitor {
    /** Passes a charging-status result, or its error, to the observer. */
    fun a(observer: BatteryMonitorObserver, result: Expected<*, *>) {
        if (result.isValue) {
            observer.onBatteryChargingStatusChanged(result.value as Boolean)
        } else {
            observer.onBatteryStatusError(result.error.toString())
        }
    }
}
