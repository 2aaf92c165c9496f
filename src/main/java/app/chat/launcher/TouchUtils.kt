/*
 * Starts and resets the cross animation of the launcher's dismiss target: one call for entering
 * the target and one for leaving it.
 */
package app.chat.launcher

import android.content.Context
import com.airbnb.lottie.LottieAnimationView

/**
 * The cross animation of the launcher's dismiss target; the animation itself is the one the
 * launcher layout gives the view.
 */
object TouchUtils {
    /** Plays the cross from its start as the launcher snaps onto the dismiss target. */
    fun setLottieAnim(context: Context, view: LottieAnimationView) {
        // Rewinding first makes a second entry replay the whole cross instead of resuming midway.
        view.progress = 0f
        view.playAnimation()
    }

    /** Stops the cross and shows its first frame again as the launcher leaves the target. */
    fun clearLottieView(view: LottieAnimationView) {
        view.cancelAnimation()
        view.progress = 0f
    }
}
