package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.e_2;

/**
 * Binds a LinearLayout root (slot 0) and five TextViews (slots 1 to 5) from the id map below.
 */
public final class StatsPanelBinding extends FiveTextBinding {
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(2131362564, 1);
        sparseIntArray.put(2131362330, 2);
        sparseIntArray.put(2131362035, 3);
        sparseIntArray.put(2131362202, 4);
        sparseIntArray.put(2131362556, 5);
    }

    public StatsPanelBinding(View view) {
        // Count 6 is root slot 0 plus mapped slots 1 to 5.
        this(view, e_2.F(view, 6, sViewsWithIds));
    }

    @Override
    public final void C() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public final boolean D() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean G(int i, Object obj) {
        return false;
    }

    private StatsPanelBinding(View view, Object[] objArr) {
        // The parent takes the views in the order 3, 4, 2, 5, 1, not slot order. Reordering either
        // list swaps which TextView lands in which field.
        super(view, (TextView) objArr[3], (TextView) objArr[4], (TextView) objArr[2], (TextView) objArr[5], (TextView) objArr[1]);
        this.mDirtyFlags = -1;
        ((LinearLayout) objArr[0]).setTag((Object) null);
        K(view);
        synchronized (this) {
            // Non-zero, so D reports work pending until C clears it.
            this.mDirtyFlags = 1;
        }
        I();
    }
}
