/*
 * Runs a block on the UI thread, either inline or through a Handler.
 */
package threading

import android.content.Context
import android.os.Handler
import android.os.Looper

/**
 * Runs [block] on the main thread: at once when already there, else posted to the main looper of
 * [context].
 */
fun runOnMainThread(context: Context, block: () -> Unit) {
    // On the main thread the block runs before this returns; elsewhere it is queued, and this
    // returns first.
    if (Looper.myLooper() == Looper.getMainLooper()) block() else Handler(context.mainLooper).post(block)
}
