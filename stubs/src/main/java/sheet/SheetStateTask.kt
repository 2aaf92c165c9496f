// Stand-in for Material SideSheetBehavior's private StateSettlingTracker: the pending settle whose
// continue-settling step is TaskDispatcher's case 5.
package sheet

abstract class SheetStateTask {
    @JvmField var isPosted = false
    @JvmField var targetState = 0
    abstract val sheetBehavior: SideSheetInternals

    abstract fun continueSettlingToState(state: Int)
}
