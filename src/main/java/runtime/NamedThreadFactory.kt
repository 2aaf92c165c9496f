/*
 * Builds threads in one of two ways chosen by variant: counter-numbered threads from the default
 * factory with the runnable wrapped in DismissListener, or daemon threads that all share one fixed
 * name.
 */
package runtime

import java.io.Serializable
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicLong

class NamedThreadFactory : ThreadFactory {
    @JvmField
    val variant: Int
    @JvmField
    val source: Serializable

    constructor(
        variant: Int,
        source: Serializable,
    ) {
        this.variant = variant
        this.source = source
    }

    override fun newThread(runnable: Runnable): Thread =
        when (variant) {
            0 -> {
                val base = source as AtomicLong
                val defaultThread = Executors.defaultThreadFactory().newThread(DismissListener(runnable))
                // getAndIncrement gives each thread its own suffix even when threads are created
                // concurrently: a counter at 0 names the first thread with suffix 0 and the next
                // with 1.
                defaultThread.setName("awaitEvenIfOnMainThread task continuation executor" + base.getAndIncrement())
                defaultThread
            }
            else -> {
                val template = source as String
                val daemonThread = Thread(runnable)
                // Daemon threads do not keep the JVM running once the other threads end.
                daemonThread.setDaemon(true)
                daemonThread.setName(template)
                daemonThread
            }
        }
}
