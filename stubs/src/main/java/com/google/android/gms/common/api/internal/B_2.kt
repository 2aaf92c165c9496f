// Stand-in for an obfuscated internal client of play-services-base that joins two connections:
// its lock, the results and hint bundle it has collected, and its two state steps.
package com.google.android.gms.common.api.internal

import android.os.Bundle
import com.google.android.gms.common.ConnectionResult
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

abstract class B_2 {
    /** Told when the connection is suspended. */
    interface Callbacks {
        fun a(cause: Int)
    }

    @JvmField val m: Lock = ReentrantLock()
    @JvmField var l = false
    @JvmField var k: ConnectionResult? = null
    @JvmField var j: ConnectionResult? = null
    @JvmField var i: Bundle? = null
    abstract val e: Callbacks

    /** Passes a suspension on. */
    protected abstract fun onSuspended(cause: Int, flag: Boolean)

    /** Acts on the results collected so far. */
    protected abstract fun onResultsChanged()

    companion object {
        @JvmStatic
        fun l(client: B_2, cause: Int, flag: Boolean) = client.onSuspended(cause, flag)

        @JvmStatic
        fun m(client: B_2) = client.onResultsChanged()
    }
}
