// Stand-in for Mapbox common's Android lifecycle monitor (not served).
package com.mapbox.common

object LifecycleMonitorAndroid {
    /** Notifies one registered observer entry of the state; no observers register with this stand-in. */
    fun b(entry: Map.Entry<*, *>, state: LifecycleState) {
    }
}
