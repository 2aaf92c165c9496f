/*
 * Builds the main-looper Handler on first access, then hands every caller that same instance.
 */
package app.threading

import android.os.Handler
import android.os.Looper

/** One handler on the main thread, for work that must run there (SwitchingExecutor mode 1). */
object MainHandler {
    @JvmStatic
    val handler: Handler by lazy { Handler(Looper.getMainLooper()) }
}
