/*
 * Suspends 500 ms without blocking the thread, then invokes callback.
 */
package app.prefs

import kotlinx.coroutines.delay

suspend fun delayedCallbackCoroutine(callback: () -> Any?) {

    delay(500) // non-blocking

    callback.invoke()


}
