/*
 * A single-method interface that a lambda can implement directly.
 */
package dispatch

/**
 * An executor that SerialExecutor can front as its own kind (kind 1), kept apart from
 * java.util.concurrent.Executor so both constructors can coexist.
 */
fun interface DispatchExecutor {
    /**
     * Receives each task to run; how and on which thread it runs is up to the implementation.
     */
    fun execute(command: Runnable)
}
