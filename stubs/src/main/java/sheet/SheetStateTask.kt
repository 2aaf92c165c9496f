// Stand-in for Material SideSheetBehavior's private StateSettlingTracker: the pending settle whose
// continue-settling step is TaskDispatcher's case 5.
package sheet

abstract class SheetStateTask {
    @JvmField var isPosted = false
    @JvmField var targetState = 0

    /** The bottom sheet's behavior, when this settle belongs to a BottomSheetBehavior (TaskRunnable's case 5). */
    @JvmField var behavior: Any? = null
    abstract val sheetBehavior: SideSheetInternals

    abstract fun continueSettlingToState(state: Int)
}
