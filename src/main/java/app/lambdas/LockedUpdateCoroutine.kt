/*
 * Registers the node's read block with the shared snapshot observer. Then, under the node's mutex,
 * it stores a freshly computed value and resumes any waiting continuation with a second computed
 * value, clearing the continuation afterwards.
 */
package app.lambdas

import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope

class LockedUpdateCoroutine(val target: HostNode) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val node = target

        val observer = (HostComposables.snapshotObserver as Lazy<*>).value as snapshots.StateObserver
        observer.observeReads(node, HostCallbacks.onValueChanged, node.readBlock)

        val mutex = node.mutex
        mutex.lock(null)

        try {
            node.latestValue = node.computeValue()
            node.pendingContinuation?.resume(node.computeValue())

            node.pendingContinuation = null
        } finally {
            // The finally block releases the mutex even when computeValue throws.
            mutex.unlock(null)
        }
    }
}
