// Stand-in for Mapbox common's lifecycle helpers (not served).
package com.mapbox.common

import kotlin.jvm.functions.Function1

object LifecycleUtils {
    /** Reports the state to the callback. */
    fun c(callback: Function1<LifecycleState, Unit>, state: LifecycleState) {
        callback(state)
    }
}
