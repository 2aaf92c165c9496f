/*
 * Runs a 0-to-1 ValueAnimator for a pair of s0_2 holders owned by a SectionViewHolder; an s
 * listener handles updates, while this class tracks cancel and end. At the end it finishes the
 * animated holder once and, unless dismissed, has the owner's callback clear the other holder.
 */
package app.swipe;

import H3.s;
import H3.s0_2;

import android.animation.Animator;
import android.animation.ValueAnimator;

public final class SwipeAnimationListener implements Animator.AnimatorListener {

    public final SectionViewHolder owner;

    public final s0_2 holder;
    public final s0_2 viewHolder;

    public final float startX;
    public final float startY;

    public final ValueAnimator animator;

    public final int direction;

    public float progress;
    public boolean hasFinished;
    public boolean dismissed;

    public float startOffset;
    public float endOffset;


    public SwipeAnimationListener(SectionViewHolder owner, s0_2 newHolder, int fromX,
                                  int toY, float startX, float startY, s0_2 oldHolder) {
        // newHolder becomes viewHolder and the animator target, while oldHolder becomes holder;
        // toY is stored as direction.
        this.owner = owner;
        this.holder = oldHolder;

        dismissed = false;
        hasFinished = false;

        direction = toY;
        viewHolder = newHolder;
        this.startX = startX;
        this.startY = startY;

        // The constructor only builds and wires the animator; it does not start it.
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.addUpdateListener(new s(this, 4));

        animator.setTarget(newHolder.a);
        animator.addListener(this);

        progress = 0.0f;
    }


    /**
     * hasFinished makes repeat calls harmless: viewHolder.s(true) runs only on the first call.
     */
    public final void finishAnimation(Animator animator) {
        if (!hasFinished) {
            viewHolder.s(true);
        }
        hasFinished = true;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        // Marks progress as complete; Android still calls onAnimationEnd after a cancel, so the
        // cleanup below runs.
        progress = 1.0f;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        finishAnimation(animator);
        // With dismissed true the holder is left alone; otherwise clearView runs, and the view is
        // released only while it is still the owner's active view.
        if (!dismissed) {
            owner.callback.clearView(owner.recyclerView, holder);
            if (owner.activeView == holder.a) {
                owner.releaseView(holder.a);
            }
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

}
