/*
 * Gesture callbacks whose behaviour depends on mode, with owner cast to a different type per mode.
 * In mode 0, owner is a SectionViewHolder and a long press selects the pressed item with select(h,
 * 2). In mode 1, owner is an o_2 that records where a double tap goes down. Any callback a mode
 * does not handle defers to SimpleOnGestureListener.
 */
package app.swipe;

import H3.s0_2;

import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import qa.o_2;

public final class GestureListener extends GestureDetector.SimpleOnGestureListener {

    public final int mode;

    public final Object owner;


    public GestureListener(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }


    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return switch (mode) {
            case 1 -> {
                // 0 is MotionEvent.ACTION_DOWN, so only the down of the double tap is recorded,
                // while every double-tap event in mode 1 returns true.
                if (e.getActionMasked() == 0) {
                    o_2 state = ((o_2) owner);
                    state.w = true;
                    state.x = new PointF(e.getX(), e.getY());
                }
                yield true;
            }

            default -> super.onDoubleTapEvent(e);
        };
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return switch (mode) {
            // Mode 0 claims every down by returning true; other modes get the base class's false.
            case 0 -> true;

            default -> super.onDown(e);
        };
    }


    @Override
    public void onLongPress(MotionEvent e) {
        switch (mode) {
            case 0 -> {
                SectionViewHolder owner = (SectionViewHolder) this.owner;

                // Each guard exits without effect: with no recyclerView, no child under the touch
                // or no holder from M(v), nothing is selected.
                if (owner.recyclerView != null) {
                    View v = owner.findChildView(e);
                    if (v != null) {
                        s0_2 h = owner.recyclerView.M(v);
                        if (h != null) {
                            int m = owner.callback.getMovementFlags(owner.recyclerView);
                            // 16711680 is 0xFF0000, so selection needs at least one movement-flag
                            // bit among bits 16 to 23.
                            if ((m & 16711680) != 0) {
                                int id = e.getPointerId(0);
                                int p = owner.activePointerId;
                                // Only the tracked pointer counts; its position becomes the new
                                // start, and dx and dy are reset so later motion is measured from
                                // here.
                                if (id == p) {
                                    int n = e.findPointerIndex(p);
                                    float x = e.getX(n);
                                    float y = e.getY(n);
                                    owner.initialTouchX = x;
                                    owner.initialTouchY = y;
                                    owner.dy = 0.0f;
                                    owner.dx = 0.0f;
                                    // getClass only dereferences callback, so a null callback
                                    // throws before select runs.
                                    owner.callback.getClass();
                                    owner.select(h, 2);
                                }
                            }
                        }
                    }
                }
            }

            default -> super.onLongPress(e);
        }
    }

}
