/*
 * Each value animator update is handled according to kind. Kind 0 invalidates the hosted view's
 * parent on every frame, kind 1 posts a DispatchLambda to the main thread, and any other kind
 * fades a message holder's drawable.
 */
package app.view

import android.animation.ValueAnimator
import android.view.View
import android.widget.ImageView
import animation2.AnimationHolder
import app.chat.ui2.BaseMessageHolder
import app.flow.DispatchLambda
import app.map.overlay.MapAnimator
import com.mapbox.maps.threading.AnimationThreadController
import holder.LazyHolder
import widget.ViewHost

class AnimatorUpdateHandler(
    val kind: Int,
    val target: Any,
    val payload: Any?,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
            0 -> (((target as LazyHolder).value as ViewHost).view.parent as View).invalidate()
            1 -> AnimationThreadController.postOnMainThread(
                DispatchLambda(target as AnimationHolder, payload as MapAnimator, animator, 4)
            )
            else -> {
                val holder = target as BaseMessageHolder
                val alpha = (animator.animatedValue as Float)
                // The animated value must be a Float, and the alpha is truncated, so 0.5 gives 127
                // (from 127.5) and 1.0 gives 255.
                holder.fadeDrawable?.alpha = (alpha * 255).toInt()
                (payload as ImageView?)?.setImageDrawable(holder.fadeDrawable)
            }
        }
    }
}
