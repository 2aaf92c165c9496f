// Stand-in for a lifted library frame task (origin unknown, not served): TaskDispatcher's case 16
// hands it to dispatch.
package frames

abstract class FrameCallbackTask {
    /** The frame work itself. */
    protected abstract fun run()

    companion object {
        @JvmStatic
        fun dispatch(task: FrameCallbackTask) = task.run()
    }
}
