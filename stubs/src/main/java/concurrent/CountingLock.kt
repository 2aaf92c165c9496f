// Stand-in for a lifted library countdown (origin unknown, not served): the pending count and
// finish step that TaskDispatcher's case 1 decrements under the lock.
package concurrent

abstract class CountingLock {
    @JvmField val lock = Any()
    @JvmField var isFinished = false
    @JvmField var pendingCount = 0L
    @JvmField var exception: Exception? = null

    abstract fun finish()
}
