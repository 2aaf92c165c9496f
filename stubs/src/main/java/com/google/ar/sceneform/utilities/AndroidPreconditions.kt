// Stand-in for com.google.ar.sceneform.utilities.AndroidPreconditions (Sceneform, not served): the UI-thread check renderables are built under.
package com.google.ar.sceneform.utilities

import android.os.Looper

object AndroidPreconditions {
    @JvmStatic
    fun checkUiThread() {
        check(Looper.myLooper() == Looper.getMainLooper()) { "Must be called from the UI thread." }
    }
}
