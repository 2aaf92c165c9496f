package app.task

import app.runner.DispatchRunnable
import dispatch.DispatchExecutor
import java.util.ArrayDeque
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService

/**
 * <p>
 * A class that abstracts a serial executor. All work is run on the
 * underlying executor sequentially.
 * </p>
 *
 */
class SerialExecutor private constructor(
    private val kind: Int,
    private val delegate: Any,
) : Executor {

    /**
     * Runs work in order on [delegate].
     */
    constructor(delegate: Executor) : this(0, delegate)

    /**
     * Runs work in order on [delegate].
     */
    constructor(delegate: ExecutorService) : this(2, delegate)

    /**
     * Runs work in order on [delegate].
     */
    constructor(delegate: DispatchExecutor) : this(1, delegate)

    // store pending work
    private val tasks = ArrayDeque<Runnable>()

    // keep track of what we're working on
    var active: Runnable? = null

    /**
     * Guards both the pending deque and the active slot, so queueing a task and deciding whether
     * to start one happen as a single step.
     */
    private val lock = Any()

    /**
     * Takes the next queued task, makes it active and hands it to the delegate. An empty queue
     * leaves active null, so the next execute starts work right away.
     */
    fun runNext() {
        when (kind) {

            0 -> synchronized(lock) {
                active = tasks.poll()
                active?.let {
                    (delegate as Executor).execute(it)
                }
            }

            1 -> synchronized(lock) {
                active = tasks.poll()
                active?.let {
                    (delegate as DispatchExecutor).execute(it)
                }
            }

            else -> synchronized(lock) {
                // This branch takes the lock too. It is reentrant, so calls from execute,
                // which already holds it, still proceed.
                active = tasks.poll()
                active?.let {
                    (delegate as ExecutorService).execute(it)
                }
            }
        }
    }

    override fun execute(command: Runnable) {
        when (kind) {

            0 -> synchronized(lock) {
                // The command is wrapped before it is queued. Only one wrapped task is ever handed
                // to the delegate at a time, because active stays non-null until runNext replaces
                // it.
                tasks.offer(DispatchRunnable(5, command, this))
                // When a task is already active, the new one only waits in the queue, which keeps
                // the delegate running one task at a time and in arrival order.
                if (active == null) {
                    runNext()
                }
            }

            1 -> synchronized(lock) {
                tasks.add(DispatchRunnable(5, command, this))
                if (active == null) runNext()
            }


            else -> synchronized(lock) {
                tasks.add(DispatchRunnable(5, command, this))
                if (active == null) runNext()
            }
        }
    }
}
