/*
 * Keeps four coroutine mutexes in one object so every caller locks the same instance; reset swaps
 * them all for fresh, unlocked ones.
 */
package locks

import kotlinx.coroutines.sync.Mutex

/** Locks shared by the chat's coroutines. */
object SyncLocks {
    /** Held while the launcher is checked and shown or hidden, so two activities' updates don't interleave. */
    var launcherMutex = Mutex()
        private set

    /** Held while a socket message (a greeting or operator text) is stored with its conversation update. */
    var messageMutex = Mutex()
        private set

    /** Held while a socket text payload is sorted out; its messages are stored under [messageMutex]. */
    var messageLock = Mutex()
        private set

    /** Held while a chat's state changes (missed, notification cleared, the end-of-chat feedback prompt). */
    var chatMutex = Mutex()
        private set

    /** A new application (a new process on a device) starts with no lock held, as the chat's other stores start empty. */
    fun reset() {
        launcherMutex = Mutex()
        messageMutex = Mutex()
        messageLock = Mutex()
        chatMutex = Mutex()
    }
}
