/*
 * Drives a message row's highlight fade. Each frame either paints its colour or, once the holder
 * has been rebound to another adapter position, cancels the animation.
 */
package app.chat.ui2

import android.animation.ValueAnimator
import android.view.View

/**
 * Paints the highlight overlay [view] with each colour of the fade. Once [holder] shows another
 * position than [position] the fade is stopped, so the highlight does not move to another row.
 */
class ColorAnimationListener(
    private val position: Int,
    private val view: View,
    private val holder: BaseMessageHolder
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (holder.absoluteAdapterPosition != position) {
            animation.cancel()
            return
        }
        // The animated value must be an Int colour, as ValueAnimator.ofArgb produces.
        view.setBackgroundColor(animation.animatedValue as Int)
    }
}
