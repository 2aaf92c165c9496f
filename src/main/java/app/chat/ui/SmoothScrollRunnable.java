/*
 * Runnable that starts a multi-step scroll on a RecyclerView and hands the remaining steps to
 * ScrollStepRunnable through post. With a null offset it jumps by distance and posts phase 1,
 * which animates the same distance back. With an offset it first jumps by that offset and then
 * posts phase 0, which jumps by distance and schedules the animated return.
 */
package app.chat.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class SmoothScrollRunnable implements Runnable {
    public final Integer offset;
    public final RecyclerView recyclerView;
    public final boolean reverse;
    public final int distance;
    public final LinearLayoutManager layoutManager;
    public final int step;
    public final DeferredAction listener;

    public SmoothScrollRunnable(Integer offset, RecyclerView recyclerView, boolean reverse, int distance, LinearLayoutManager layoutManager, int step, DeferredAction listener) {
        this.offset = offset;
        this.recyclerView = recyclerView;
        this.reverse = reverse;
        this.distance = distance;
        this.layoutManager = layoutManager;
        this.step = step;
        this.listener = listener;
    }

    @Override
    public final void run() {
        LinearLayoutManager layoutManager = this.layoutManager;
        Integer offset = this.offset;
        RecyclerView recyclerView = this.recyclerView;
        boolean reverse = this.reverse;
        int distance = this.distance;
        int step = this.step;
        DeferredAction listener = this.listener;

        if (offset != null) {
            // Example: offset 30, distance 100 and reverse false give a jump of +30, then -100,
            // then an animated +100, for a net scroll of +30.
            recyclerView.scrollBy(0, reverse ? -offset : offset);
            recyclerView.post(new ScrollStepRunnable(distance, recyclerView, reverse, layoutManager, step, listener, 0));
        } else {
            // Example: distance 100 with reverse false jumps -100, and the phase-1 step animates
            // +100, so the list ends where it started.
            recyclerView.scrollBy(0, reverse ? distance : -distance);
            recyclerView.post(new ScrollStepRunnable(distance, recyclerView, reverse, layoutManager, step, listener, 1));
        }
    }
}
