package locks

import kotlinx.coroutines.sync.Mutex

/** Locks shared by the chat's coroutines. */
object SyncLocks {
    /** Held while the launcher is checked and shown or hidden, so two activities' updates don't interleave. */
    val launcherMutex = Mutex()
}
