package animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewOverlay
import androidx.appcompat.widget.ActionBarOverlayLayout
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.transformation.ExpandableTransformationBehavior
import com.mapbox.maps.threading.AnimationThreadController
import app.integration.TypedHolder
import app.work.AnimatorHolder
import animation2.AnimationHolder
import animation2.SwitchLambda
import effects.AnimatedItem
import translation.TranslationHolder
import views.OverlayHost
import drawables.OverlayItem
import popup.DropdownPopup
import animators.PropertyAnimator
import presentation.Presenter
import dispatch.Dispatcher
import progress.Indicator
import callbacks.Callback2

/**
 * Shared animator listener; [num] selects which kind of [caller] it serves.
 */
class SwitchingAnimatorListener(@JvmField val caller: Any, @JvmField val num: Int) :
    AnimatorListenerAdapter() {
    override fun onAnimationCancel(animator: Animator) {
        when (num) {
            11 -> {
                super.onAnimationCancel(animator)
                // Cancel zeroes every item and marks it finished, so none is left mid-animation.
                for (animatedItem: AnimatedItem in caller as Array<AnimatedItem>) {
                    animatedItem.value = 0f
                    animatedItem.finished = true
                }
            }

            16 -> {
                caller as ActionBarOverlayLayout
                caller.w = null
                caller.j = false
            }

            else ->
                super.onAnimationCancel(animator)
        }
    }

    override fun onAnimationEnd(animator: Animator) {
        when (num) {
            0 -> {
                caller as AnimatorHolder
                // Clear only when this animator is still current; a newer one may already have
                // replaced it.
                if (caller.animator === animator) {
                    caller.animator = null
                }
            }

            1 -> {
                caller as TranslationHolder
                caller.view.translationY = 0f
                caller.updateOffset(0f)
            }

            3 -> {
                caller as SideSheetBehavior<*>
                // State 5 is set before the layout request, so the relayout sees the new state.
                caller.w(5)
                val viewRef = caller.p
                if (viewRef != null && viewRef.get() != null) {
                    (viewRef.get() as View).requestLayout()
                }
            }

            4 -> {
                super.onAnimationEnd(animator)
                caller as OverlayHost
                val view = OverlayUtil.findGroup(caller)
                var host: TypedHolder?
                if (view == null) {
                    host = null
                } else {
                    host = TypedHolder(view)
                }
                for (overlay in caller.overlays as ArrayList<OverlayItem>) {
                    (host!!.value as ViewOverlay).remove(overlay)
                }
            }

            5 -> {
                caller as AnimationHolder
                // Posted to the main thread before clearing currentSet.
                AnimationThreadController.postOnMainThread(SwitchLambda(caller, 0))
                // Only the set that just ended is cleared, not one started since.
                if (caller.currentSet != null && caller.currentSet!!.animatorSet === animator) {
                    caller.currentSet = null
                }
            }

            6 -> {
                caller as DropdownPopup
                caller.dismiss()
                caller.animator.start()
            }

            7 -> (caller as ExpandableTransformationBehavior).b = null
            9 -> {
                caller as Presenter
                caller.detach()
                // Removing itself after detach keeps a later end of this animator from detaching
                // twice.
                animator.removeListener(this)
            }

            10 -> {
                caller as Dispatcher
                // Iterates a copy, so a listener that adds or removes listeners mid-callback
                // cannot break the loop.
                for (listener in ArrayList(caller.listeners)) {
                    listener.onEnd(caller)
                }
            }

            12 -> (caller as Callback2).invoke()
            13 -> (caller as Callback2).invoke()
            14 -> (caller as HideBottomViewOnScrollBehavior<*>).h = null
            15 -> {
                caller as BottomSheetBehavior<*>
                // State 5 is set before the layout request, so the relayout sees the new state.
                caller.J(5)
                val viewRef = caller.U
                if (viewRef != null && viewRef.get() != null) {
                    (viewRef.get() as View).requestLayout()
                }
            }

            // End resets the same two fields as cancel, so both paths leave the layout in one
            // state.
            16 -> {
                caller as ActionBarOverlayLayout
                caller.w = null
                caller.j = false
            }

            else ->
                super.onAnimationEnd(animator)
        }
    }

    override fun onAnimationRepeat(animator: Animator) {
        when (num) {
            2 -> {
                super.onAnimationRepeat(animator)
                val bubbles = caller as Indicator
                // Wraps to 0 after the last page, e.g. position 4 of 5 pages becomes 0; throws if
                // there are no pages.
                bubbles.position = (bubbles.position + 1) % bubbles.pager.pages.size
                bubbles.dirty = true
            }

            8 -> {
                super.onAnimationRepeat(animator)
                (caller as PropertyAnimator).setObjectValues(
                    0.0,
                    (caller as PropertyAnimator).value
                )
            }

            else ->
                super.onAnimationRepeat(animator)
        }
    }

    override fun onAnimationStart(animator: Animator) {
        when (num) {
            10 -> {
                caller as Dispatcher
                // Iterates a copy for the same reason as in onAnimationEnd.
                for (listener in ArrayList(caller.listeners)) {
                    listener.onStart(caller)
                }
            }

            else -> super.onAnimationStart(animator)
        }
    }
}
