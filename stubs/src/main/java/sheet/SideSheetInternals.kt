// Stand-in for the private settle state of Material's SideSheetBehavior (its drag helper, current
// state and setStateInternal have no public counterpart).
package sheet

import android.view.View
import androidx.customview.widget.ViewDragHelper
import java.lang.ref.WeakReference

abstract class SideSheetInternals {
    @JvmField var viewDragHelper: ViewDragHelper? = null
    @JvmField var state = 0
    @JvmField var viewRef: WeakReference<View>? = null

    abstract fun setStateInternal(state: Int)
}
