package locks

import kotlinx.coroutines.sync.Mutex

/** Locks shared by the chat's coroutines. */
object SyncLocks {
    /** Held while the launcher is checked and shown or hidden, so two activities' updates don't interleave. */
    val launcherMutex = Mutex()

    /** Held while a socket message (a greeting or operator text) is stored with its conversation update. */
    val messageMutex = Mutex()

    /** Held while a socket text payload is sorted out; its messages are stored under [messageMutex]. */
    val messageLock = Mutex()

    /** Held while a chat's state changes (missed, notification cleared, the end-of-chat feedback prompt). */
    val chatMutex = Mutex()
}
