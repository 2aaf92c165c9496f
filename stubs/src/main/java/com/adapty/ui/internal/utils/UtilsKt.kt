// Stand-in for the Adapty paywall UI SDK's logging helpers (not served).
package com.adapty.ui.internal.utils

import android.util.Log
import com.adapty.utils.AdaptyLogLevel
import kotlin.jvm.functions.Function0

object UtilsKt {
    /** Logs the message the provider builds. */
    fun a(level: AdaptyLogLevel, message: Function0<String>) {
        Log.d("Adapty", message())
    }
}
