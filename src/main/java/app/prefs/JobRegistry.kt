/*
 * Shared holder of a key-to-job map and one coroutine scope for launching those jobs.
 */
package app.prefs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/**
 * Pending delayed jobs by key, so a new request for the same key can cancel the one before.
 * Jobs run on the main thread and one failure does not cancel the others.
 */
object JobRegistry {
    /**
     * Not synchronized; putting a key again drops the earlier job's reference.
     */
    val jobs = HashMap<Any, Job>()

    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
}
