/*
 * Cancels an optional CancellationSignal and a coroutine Job whenever invoked, ignoring the
 * throwable.
 */
package app.task

import android.os.CancellationSignal
import kotlinx.coroutines.Job

class CancelOnError(val signal: CancellationSignal?, val job: Job) : (Throwable?) -> Unit {
    override fun invoke(p1: Throwable?) {
        signal?.cancel()
        job.cancel()
    }
}
