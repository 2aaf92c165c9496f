/*
 * Routes Android animator callbacks to many unrelated components, picking the behaviour by the
 * integer num given at construction and casting caller to the type that branch expects. Each
 * override switches on num, and codes without a branch fall back to the no-op
 * AnimatorListenerAdapter methods. Most end branches clear a stored animator reference, reset view
 * state or notify callbacks, while repeat branches update values for each cycle. A num paired with
 * the wrong caller type fails with ClassCastException at the cast.
 */
package animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.google.android.material.internal.ViewOverlayImpl
import com.google.android.material.internal.ViewUtils
import com.google.android.material.tooltip.TooltipDrawable
import com.google.ar.sceneform.animation.ModelAnimation
import com.mapbox.maps.threading.AnimationThreadController
import widgetinternals.ActionBarOverlayInternals
import widgetinternals.HideBottomViewInternals
import sheet.BottomSheetInternals
import sheet.SideSheetInternals
import widgetinternals.ExpandableTransformationInternals
import widgetinternals.StateListAnimatorInternals
import com.mapbox.maps.plugin.animation.CameraAnimationsPluginImpl
import widgetinternals.BottomContainerBackHelperInternals
import widgetinternals.SliderLabelsInternals
import endicon.DropdownPopup
import com.mapbox.maps.plugin.locationcomponent.animators.PuckPulsingAnimator
import widgetinternals.TransitionInternals
import widgetinternals.AnimatedVectorCallbacks
import widgetinternals.DisjointIndicatorInternals

/**
 * Shared animator listener; [num] selects which kind of [caller] it serves.
 */
class SwitchingAnimatorListener(@JvmField val caller: Any, @JvmField val num: Int) :
    AnimatorListenerAdapter() {
    override fun onAnimationCancel(animator: Animator) {
        when (num) {
            11 -> {
                super.onAnimationCancel(animator)
                // Rewinds every ModelAnimation in the caller array to time 0 and marks it dirty so
                // the reset is treated as a change.
                for (animatedItem: ModelAnimation in caller as Array<ModelAnimation>) {
                    animatedItem.timePosition = 0f
                    animatedItem.isDirty = true
                }
            }

            // Code 16 runs the same reset on cancel and on end, so either outcome leaves no
            // current animator and clears the fling flag.
            16 -> {
                caller as ActionBarOverlayInternals
                caller.currentActionBarTopAnimator = null
                caller.animatingForFling = false
            }

            else ->
                super.onAnimationCancel(animator)
        }
    }

    override fun onAnimationEnd(animator: Animator) {
        when (num) {
            0 -> {
                caller as StateListAnimatorInternals
                // Identity check: if a newer animator has already replaced runningAnimator, the
                // late end of this one must not clear it.
                if (caller.runningAnimator === animator) {
                    caller.runningAnimator = null
                }
            }

            1 -> {
                caller as BottomContainerBackHelperInternals
                // Puts the view back at its resting offset and back progress at zero once the
                // animation finishes.
                caller.view.translationY = 0f
                caller.updateBackProgress(0f)
            }

            3 -> {
                caller as SideSheetInternals
                caller.setStateInternal(5)
                val viewRef = caller.viewRef
                // The view is held through a reference that may be empty, so layout is requested
                // only while the view still exists.
                if (viewRef != null && viewRef.get() != null) {
                    (viewRef.get() as View).requestLayout()
                }
            }

            4 -> {
                super.onAnimationEnd(animator)
                caller as SliderLabelsInternals
                val view = ViewUtils.getContentView(caller)
                var host: ViewOverlayImpl?
                if (view == null) {
                    host = null
                } else {
                    host = ViewUtils.getOverlay(view)
                }
                // Removes each label drawable from the overlay of the caller's content view.
                for (overlay in caller.labels as List<TooltipDrawable>) {
                    host!!.remove(overlay)
                }
            }

            5 -> {
                caller as CameraAnimationsPluginImpl
                // Posted to the main thread before clearing highLevelAnimatorSet.
                AnimationThreadController.postOnMainThread { caller.commitChanges() }
                // highLevelAnimatorSet is nulled only when it wraps this exact animator, so a
                // newer set that has already replaced it stays in place.
                if (caller.highLevelAnimatorSet != null && caller.highLevelAnimatorSet!!.animatorSet === animator) {
                    caller.highLevelAnimatorSet = null
                }
            }

            6 -> {
                caller as DropdownPopup
                // Icon state is refreshed before the fade-in starts so the updated icon is the one
                // that fades in.
                caller.refreshIconState()
                caller.fadeInAnim.start()
            }

            7 -> (caller as ExpandableTransformationInternals).currentAnimation = null
            9 -> {
                caller as TransitionInternals
                caller.end()
                // Detaching after end keeps a reused animator from calling end on this transition
                // again.
                animator.removeListener(this)
            }

            10 -> {
                caller as AnimatedVectorCallbacks
                // Iterates over a copy, so a callback that adds or removes callbacks while being
                // notified does not disturb the loop.
                for (listener in ArrayList(caller.animationCallbacks)) {
                    listener.onAnimationEnd(caller)
                }
            }

            // For codes 12 and 13 the caller is a plain function that is run when the animation
            // ends.
            12 -> (caller as () -> Unit).invoke()
            13 -> (caller as () -> Unit).invoke()
            14 -> (caller as HideBottomViewInternals).currentAnimator = null
            15 -> {
                // Same steps as code 3, for a BottomSheetInternals caller.
                caller as BottomSheetInternals
                caller.setStateInternal(5)
                val viewRef = caller.viewRef
                if (viewRef != null && viewRef.get() != null) {
                    (viewRef.get() as View).requestLayout()
                }
            }

            16 -> {
                caller as ActionBarOverlayInternals
                caller.currentActionBarTopAnimator = null
                caller.animatingForFling = false
            }

            else ->
                super.onAnimationEnd(animator)
        }
    }

    override fun onAnimationRepeat(animator: Animator) {
        when (num) {
            2 -> {
                super.onAnimationRepeat(animator)
                val bubbles = caller as DisjointIndicatorInternals
                // Moves to the next colour on each cycle and wraps around: with 3 colours, index 2
                // becomes (2 + 1) % 3 = 0. indicatorColors must not be empty, since % 0 throws.
                bubbles.indicatorColorIndex = (bubbles.indicatorColorIndex + 1) % bubbles.baseSpec.indicatorColors.size
                bubbles.dirtyColors = true
            }

            // Each repeat sets the range again, from 0.0 to the current maxRadius, so a changed
            // radius applies from the next pulse.
            8 -> {
                super.onAnimationRepeat(animator)
                (caller as PuckPulsingAnimator).setObjectValues(
                    0.0,
                    (caller as PuckPulsingAnimator).maxRadius
                )
            }

            else ->
                super.onAnimationRepeat(animator)
        }
    }

    override fun onAnimationStart(animator: Animator) {
        when (num) {
            10 -> {
                caller as AnimatedVectorCallbacks
                // For code 10, start is reported through the same copied-list loop as end.
                for (listener in ArrayList(caller.animationCallbacks)) {
                    listener.onAnimationStart(caller)
                }
            }

            else -> super.onAnimationStart(animator)
        }
    }
}
