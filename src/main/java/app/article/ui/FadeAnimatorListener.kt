/*
 * Animator listener whose kind picks the effect: kind 0 hides the feedback form and kind 1 hides
 * the feedback options once their animation ends, while kind 2 shows the thanks view at zero alpha
 * as its animation starts.
 */
package app.article.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class FadeAnimatorListener(
    private val fragment: ArticleFragment,
    private val kind: Int
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animator: Animator) {
        when (kind) {
            0 -> {
                super.onAnimationEnd(animator)
                // The !! throws if the form view was cleared before the animation ended.
                fragment.feedbackForm!!.visibility = View.GONE
            }
            1 -> {
                super.onAnimationEnd(animator)
                fragment.feedbackOptions!!.visibility = View.GONE
            }
            else -> super.onAnimationEnd(animator)
        }
    }

    override fun onAnimationStart(animator: Animator) {
        when (kind) {
            2 -> {
                super.onAnimationStart(animator)
                fragment.thanksFeedbackView.visibility = View.VISIBLE
                // Alpha starts at 0 so the running animation can fade the view in from fully
                // transparent.
                fragment.thanksFeedbackView.alpha = 0.0f
            }
            else -> super.onAnimationStart(animator)
        }
    }
}
