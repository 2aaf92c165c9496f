package sync

import kotlinx.coroutines.sync.Mutex

/** Held while a socket event changes a chat's messages, so edits, deletions and fetches apply one at a time. */
object ChatLock {
    val mutex = Mutex()
}
