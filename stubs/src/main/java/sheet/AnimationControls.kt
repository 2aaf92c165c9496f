// Stand-in for a library's private step controls (forward and backward buttons, each starting its
// animator); its owner is not known from the tree.
package sheet

import android.animation.Animator

abstract class AnimationControls {
    abstract val forwardAnimator: Animator
    abstract val reverseAnimator: Animator

    /** Called on every click before an animator starts. */
    abstract fun update()
}
