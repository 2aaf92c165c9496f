package app.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * App-wide coroutine scopes for work that outlives any one screen.
 */
object AppDispatchers {
    /** Main-thread scope; one failed job does not cancel the others. */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
}
