/*
 * Suspends until the deferred completes, returning its value or throwing its failure.
 */
package app.coroutines

import kotlinx.coroutines.CompletableDeferred

internal suspend fun <T> awaitDeferred(deferred: CompletableDeferred<T>): T = deferred.await()
