// Stand-in for Material's HideBottomViewOnScrollBehavior (its currentAnimator is private): the
// animator that SwitchingAnimatorListener's case 14 clears when it ends.
package widgetinternals

import android.view.ViewPropertyAnimator

abstract class HideBottomViewInternals {
    @JvmField var currentAnimator: ViewPropertyAnimator? = null
}
