// Stand-in for Material's internal StateListAnimator (its runningAnimator is package-private): the
// animator that SwitchingAnimatorListener's case 0 clears when it ends.
package widgetinternals

import android.animation.ValueAnimator

abstract class StateListAnimatorInternals {
    @JvmField var runningAnimator: ValueAnimator? = null
}
