/*
 * Schedules a sheet's settle runnable on the next animation frame, for either a SideSheetBehavior
 * (kind 0) or a BottomSheetBehavior (kind 2). The no-argument constructor gives kind 1 with no
 * behavior or runnable. postSettle records the requested state in targetState and posts the
 * runnable only while posted is false, so later calls before posted is cleared just overwrite the
 * target.
 */
package app.sheet;

import android.view.View;

import app.dispatch.TaskRunnable;
import app.runner.TaskDispatcher;
import app.view.ScrollToPositionRunnable;

import com.google.android.gms.common.api.internal.o0_2;
import com.google.android.gms.common.api.internal.v_2;
import com.google.android.gms.common.internal.M_2;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;
import java.util.WeakHashMap;

public final class SheetStateTask {
    public final int kind;
    public Object behavior;
    public Object settleRunnable;
    public boolean posted;
    public int targetState;

    public SheetStateTask() {
        this.kind = 1;
    }

    public SheetStateTask(SideSheetBehavior sideSheetBehavior) {
        this.kind = 0;
        this.behavior = sideSheetBehavior;
        this.settleRunnable = new TaskDispatcher(this, 5);
    }

    public SheetStateTask(BottomSheetBehavior bottomSheetBehavior) {
        this.kind = 2;
        this.behavior = bottomSheetBehavior;
        this.settleRunnable = new TaskRunnable(this, 5);
    }

    public o0_2 build() {
        M_2.a("execute parameter required", (v_2) this.settleRunnable != null);
        return new o0_2(this, (com.google.android.gms.common.c_2[]) this.behavior, this.posted, this.targetState);
    }

    public void postSettle(int i) {
        // postSettle branches only on kind 0 against everything else.
        switch (this.kind) {
            case 0:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.behavior;
                Reference<View> reference = sideSheetBehavior.p;
                // If the side sheet's view reference is unset or already cleared, the call returns
                // before recording the state, so the request is dropped.
                if (reference != null && reference.get() != null) {
                    // The state is stored before the posted check, so the pending runnable sees
                    // the latest request. For example, calls with 3 and then 4 in one frame leave
                    // targetState at 4 with a single runnable posted.
                    this.targetState = i;
                    if (!this.posted) {
                        View view = (View) sideSheetBehavior.p.get();
                        WeakHashMap weakHashMap = ScrollToPositionRunnable.viewMap;
                        view.postOnAnimation((TaskDispatcher) this.settleRunnable);
                        // posted becomes true only after postOnAnimation, so a second call in the
                        // same frame returns early instead of queueing another runnable.
                        this.posted = true;
                        return;
                    }
                    return;
                }
                return;
            default:
                // Every kind other than 0, including kind 1 from the no-argument constructor,
                // takes this bottom-sheet path and casts behavior accordingly.
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.behavior;
                Reference<View> reference2 = bottomSheetBehavior.U;
                // A missing or cleared bottom-sheet view ends the call before targetState changes,
                // as on the side-sheet path.
                if (reference2 == null || reference2.get() == null) {
                    return;
                }
                this.targetState = i;
                if (this.posted) {
                    return;
                }
                View view2 = (View) bottomSheetBehavior.U.get();
                TaskRunnable taskRunnable = (TaskRunnable) this.settleRunnable;
                WeakHashMap weakHashMap2 = ScrollToPositionRunnable.viewMap;
                view2.postOnAnimation(taskRunnable);
                // Same guard as the side-sheet path: once set, posted blocks further posts until
                // it is cleared.
                this.posted = true;
                return;
        }
    }
}
