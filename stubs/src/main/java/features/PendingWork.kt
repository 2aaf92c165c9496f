// Stand-in for a lifted library work item (origin unknown, not served): TaskDispatcher's case 7
// hands it to execute.
package features

abstract class PendingWork {
    /** The deferred work itself. */
    protected abstract fun run()

    companion object {
        @JvmStatic
        fun execute(work: PendingWork) = work.run()
    }
}
