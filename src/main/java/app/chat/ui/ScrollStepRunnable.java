/*
 * Runnable for the follow-up steps of a scroll sequence, chosen by phase. Phase 0 jumps by amount
 * and posts a phase-2 step. Phase 1, phase 2 and any other value animate the same amount in the
 * opposite direction with smoothScrollBy and attach a ScrollPositionListener built from the layout
 * manager, the step count and the listener. Because the jump and the animated return cancel out,
 * the animation ends where the jump began.
 */
package app.chat.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class ScrollStepRunnable implements Runnable {
    /**
     * 0 posts one more step; every other value animates and ends the chain.
     */
    public final int phase;
    public final int amount;
    public final RecyclerView recyclerView;
    public final boolean reverse;
    public final LinearLayoutManager layoutManager;
    public final int stepCount;
    public final DeferredAction listener;

    public ScrollStepRunnable(int amount, RecyclerView recyclerView, boolean reverse, LinearLayoutManager layoutManager, int stepCount, DeferredAction listener, int phase) {
        this.phase = phase;
        this.amount = amount;
        this.recyclerView = recyclerView;
        this.reverse = reverse;
        this.layoutManager = layoutManager;
        this.stepCount = stepCount;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (this.phase) {
            case 0:
                boolean reverse = this.reverse;
                int amount = this.amount;
                // Example: amount 100 with reverse false gives -100 here, and the posted phase-2
                // step then animates +100.
                int delta = reverse ? amount : -amount;
                RecyclerView recyclerView = this.recyclerView;
                recyclerView.scrollBy(0, delta);
                // Posting puts the next step on the view's message queue, so it runs after this
                // jump has been applied.
                recyclerView.post(new ScrollStepRunnable(amount, recyclerView, reverse, this.layoutManager, this.stepCount, this.listener, 2));
                return;

            case 1:
                reverse = this.reverse;
                amount = this.amount;
                delta = reverse ? -amount : amount;
                recyclerView = this.recyclerView;
                // No interpolator: the smooth scroll uses RecyclerView's default curve.
                recyclerView.smoothScrollBy(0, delta, null);
                LinearLayoutManager layoutManager = this.layoutManager;
                // The listener is attached after smoothScrollBy starts, so it follows this
                // animation.
                recyclerView.addOnScrollListener(new ScrollPositionListener(layoutManager, this.stepCount, this.listener));
                return;

            default:
                reverse = this.reverse;
                amount = this.amount;
                // Same direction rule as phase 1: with reverse false, amount 100 animates +100.
                delta = reverse ? -amount : amount;
                recyclerView = this.recyclerView;
                recyclerView.smoothScrollBy(0, delta, null);
                layoutManager = this.layoutManager;
                recyclerView.addOnScrollListener(new ScrollPositionListener(layoutManager, this.stepCount, this.listener));
                return;
        }
    }
}
