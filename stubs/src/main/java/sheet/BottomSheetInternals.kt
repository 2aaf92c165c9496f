// Stand-in for Material BottomSheetBehavior's package-private state (setStateInternal and the view
// reference): what SwitchingAnimatorListener's case 15 sets once the hide animation ends.
package sheet

import android.view.View
import java.lang.ref.WeakReference

abstract class BottomSheetInternals {
    @JvmField var viewRef: WeakReference<View>? = null

    abstract fun setStateInternal(state: Int)
}
