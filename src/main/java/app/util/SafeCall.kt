/*
 * Returns the action's value; if the action throws, a warning is logged under SafeCall and the
 * fallback's value, made from the caught exception, is returned instead.
 */
package app.util

import android.util.Log

/**
 * Runs a check that may throw on bad stored data; a failure is logged with the inputs and the
 * fallback gives the answer instead.
 */
object SafeCall {
    /**
     * Only Exception is caught; an Error still propagates.
     */
    fun execute(params: Map<String, Any?>, action: () -> Any?, fallback: (Any?) -> Any?): Any? =
        try {
            action()
        } catch (e: Exception) {
            Log.w("SafeCall", "Failed for $params", e)
            fallback(e)
        }
}
