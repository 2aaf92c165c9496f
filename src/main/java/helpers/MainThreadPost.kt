/*
 * Queues work on the main thread.
 */
package helpers

import android.os.Handler
import android.os.Looper

/** Runs [task] on the main thread's next turn, after the work that posted it (VideoActivityTask's recorder clean-up). */
fun post(task: Runnable) {
    // Never runs inline, even when called on the main thread.
    Handler(Looper.getMainLooper()).post(task)
}
