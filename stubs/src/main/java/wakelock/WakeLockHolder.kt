// Stand-in for the Google Play services WakeLock wrapper (obfuscated internals of play-services-stats,
// not public): only the members its timeout watchdog (TaskRunnable kind 1) uses.
package wakelock

import android.os.PowerManager

class WakeLockHolder(@JvmField val tag: String?, private val wakeLock: PowerManager.WakeLock?) {
    /** Guards acquire/release against the watchdog. */
    @JvmField
    val lock = Any()

    /** 0 while the lock behaves, 1 once a forced release did not take. */
    @JvmField
    var state = 0

    /** Listeners told when [state] changes. */
    @JvmField
    val stateListeners = ArrayList<(Int) -> Unit>()

    fun isHeld(): Boolean = wakeLock?.isHeld == true

    /** Releases every hold on the lock at once. */
    fun forceRelease() {
        while (wakeLock?.isHeld == true) wakeLock.release()
    }

    fun notifyStateChange() {
        stateListeners.forEach { it(state) }
    }
}
