/*
 * Moves the bubble's root layout vertically as a float animation runs, setting translationY to the
 * animated value minus startY plus bottomPadding, e.g. 300 - 200 + 48 = 148.
 */
package app.chat.launcher

import android.animation.ValueAnimator
import android.view.View

class TranslationUpdateListener(
    private val bubble: ChatBubble,
    private val startY: Float
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val layout = bubble.rootLayout ?: return
        val newY = (animation.animatedValue as Float)
        layout.translationY = newY - startY + LauncherManager.bottomPadding
    }
}
