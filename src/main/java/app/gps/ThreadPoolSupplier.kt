/*
 * Returns a new cached thread pool on every invoke, so each call yields a separate executor.
 */
package app.gps

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.jvm.functions.Function0

object ThreadPoolSupplier : Function0<ExecutorService>{

    override fun invoke(): ExecutorService {
        return Executors.newCachedThreadPool()
    }
}
