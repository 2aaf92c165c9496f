// Stand-in for Material's MaterialBottomContainerBackHelper (its view is protected): the view and
// back progress that SwitchingAnimatorListener's case 1 resets after a cancelled back gesture.
package widgetinternals

import android.view.View

abstract class BottomContainerBackHelperInternals {
    abstract val view: View

    abstract fun updateBackProgress(progress: Float)
}
