// Stand-in for a bottom sheet's drag-handle state (a library's private sheet state; its owner is
// not known from the tree): the state it is in and how to move it.
package sheet

import android.app.Dialog

abstract class SheetPosition {
    abstract val sheet: Sheet

    /** The sheet's state as AboutClickListener's case 19 reads it (0 and 1 move it, others close it). */
    abstract fun current(): Int

    abstract class Sheet {
        abstract val expandedState: Int
        abstract val collapsedState: Int
        abstract val anchor: Float
        abstract val dialog: Dialog

        abstract fun animateTo(state: Int, anchor: Float)
    }
}
