// Stand-in for Mapbox Maps' animation thread helper (not served): animators run on the main
// thread here, so both posts go to the main looper.
package com.mapbox.maps.threading

import android.os.Handler
import android.os.Looper

object AnimationThreadController {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun postOnAnimatorThread(runnable: () -> Unit) = postOnMainThread(runnable)

    /** Runs [runnable] at once on the main thread, else posts it there. */
    @JvmStatic
    fun postOnMainThread(runnable: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable() else mainHandler.post(runnable)
    }
}
