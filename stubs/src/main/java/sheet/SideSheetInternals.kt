// Stand-in for the private settle state of Material's SideSheetBehavior (its drag helper, current
// state and setStateInternal have no public counterpart).
package sheet

import androidx.customview.widget.ViewDragHelper

abstract class SideSheetInternals {
    @JvmField var viewDragHelper: ViewDragHelper? = null
    @JvmField var state = 0

    abstract fun setStateInternal(state: Int)
}
