/*
 * Each animation frame writes the animated integer into the layout's height, and layoutParams is
 * reassigned so the new height is applied.
 */
package app.chat.ui

import android.animation.ValueAnimator
import androidx.constraintlayout.widget.ConstraintLayout
import app.chat.holders.ChatViewHolder

class HeightAnimatorListener(
    private val view: ConstraintLayout,
    private val hideFlag: Int,
    private val chatFragment: ChatFragment,
    private val measuredHeightTarget: Int,
    private val viewHolder: ChatViewHolder,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        val fragment = chatFragment
        val holder = viewHolder
        val intValue = animator.animatedValue as Int
        val layout = view
        val layoutParams = layout.layoutParams
        layoutParams.height = intValue
        layout.layoutParams = layoutParams
        // With hideFlag 0, the list stays on its newest message while the height changes.
        if (hideFlag == 0) {
            fragment.scrollToLatest()
        }
        val chatViewHolder = fragment.chatViewHolder
        // A container with no percent height gets 10% once the layout's measured height differs
        // from the target, and the bottom layout is then laid out again.
        if ((chatViewHolder.chatContainer.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentHeight == 0.0f && layout.measuredHeight != measuredHeightTarget) {
            fragment.setChatViewPercent(0.1f)
            holder.bottomLayout.requestLayout()
        }
    }
}
