/*
 * Removes a highlight overlay from its message row once the overlay's animation ends or is
 * cancelled, so the reused row never carries it.
 */
package app.chat.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup
import app.chat.ui2.BaseMessageHolder

/**
 * Ends a message highlight: when the fade is over (or cancelled) the overlay [view] is taken out
 * of the row again, so a recycled row never keeps it.
 */
class HighlightAnimatorListener(private val holder: BaseMessageHolder, private val view: View) :
    AnimatorListenerAdapter() {

    /**
     * Uses the holder's row when the overlay has no parent.
     */
    override fun onAnimationEnd(animation: Animator) {
        (view.parent as? ViewGroup ?: holder.itemView as? ViewGroup)?.removeView(view)
    }

    override fun onAnimationCancel(animation: Animator) {
        onAnimationEnd(animation)
    }
}
