/*
 * Keeps one coroutine Mutex that reset replaces with a new one.
 */
package sync

import kotlinx.coroutines.sync.Mutex

/** Held while a socket event changes a chat's messages, so edits, deletions and fetches apply one at a time. */
object ChatLock {
    var mutex = Mutex()
        private set

    /** A new application starts with the lock free (see locks.SyncLocks.reset). */
    fun reset() {
        // Coroutines holding or waiting on the old mutex keep it; only later callers lock the new
        // one.
        mutex = Mutex()
    }
}
