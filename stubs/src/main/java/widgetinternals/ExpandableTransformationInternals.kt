// Stand-in for Material's ExpandableTransformationBehavior (its currentAnimation is private): the
// running animation that SwitchingAnimatorListener's case 7 clears when it ends.
package widgetinternals

import android.animation.AnimatorSet

abstract class ExpandableTransformationInternals {
    @JvmField var currentAnimation: AnimatorSet? = null
}
