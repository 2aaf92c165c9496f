/*
 * Marks the state finished, then unlocks its mutex only if locked.
 */
package app.flow

suspend fun ReceiverState.releaseMutex() {
    finished = true
    val mutex = lock
    if (mutex.isLocked) {
        mutex.unlock()
    }
}
