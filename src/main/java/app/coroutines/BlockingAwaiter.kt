/*
 * Runs a suspending block on the scope's dispatcher and blocks the calling thread until it
 * finishes, returning its value or rethrowing its failure; the scope must carry an interceptor or
 * the `!!` throws.
 */
package app.coroutines

import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

fun <T> blockingAwait(scope: CoroutineScope, block: suspend CoroutineScope.() -> T): T {
    val context = scope.coroutineContext
    val dispatcher = context[ContinuationInterceptor]!!
    val future = CompletableDeferred<T>()
    // UNDISPATCHED runs block at once on the caller's thread up to its first suspension, and any
    // failure goes into future instead of escaping.
    GlobalScope.launch(dispatcher, CoroutineStart.UNDISPATCHED) {
        try {
            future.complete(block())
        } catch (error: Throwable) {
            future.completeExceptionally(error)
        }
    }
    // An interrupt while blocked is swallowed and the wait restarts.
    while (!future.isCompleted) {
        try {
            return runBlocking(dispatcher) { awaitDeferred(future) }
        } catch (ignored: InterruptedException) {
            /* keep waiting */
        }
    }
    return future.getCompleted()
}
