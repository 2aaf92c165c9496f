/*
 * Supplies a new Handler on each call: on the main looper for kind 0, otherwise on
 * SectionViewHolder's handlerThread looper.
 */
package app.geojson

import android.os.Handler
import android.os.Looper

class HandlerProvider(private val kind: Int) : () -> Any {
    companion object {
        val mainHandler = HandlerProvider(0)
        val workerHandler = HandlerProvider(1)
    }

    override fun invoke(): Any = when (kind) {
        0 -> Handler(Looper.getMainLooper())
        else -> Handler(SectionViewHolder.handlerThread.looper)
    }
}
