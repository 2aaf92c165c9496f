package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.e_2;

/**
 * Binds a ConstraintLayout root with three mapped slots. Only slot 3, a LinearLayout, reaches the
 * parent.
 */
public final class LottieLoaderBinding extends LinearContainerBinding {
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Slots 1 to 3 plus root slot 0 give the count of 4 passed to F.
        sparseIntArray.put(2131362340, 1);
        sparseIntArray.put(2131363277, 2);
        sparseIntArray.put(2131362053, 3);
    }

    public LottieLoaderBinding(View view) {
        this(view, e_2.F(view, 4, sViewsWithIds));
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

    private LottieLoaderBinding(View view, Object[] objArr) {
        // Slots 1 and 2 are mapped but kept in no field.
        super(view, (LinearLayout) objArr[3]);
        this.mDirtyFlags = -1;
        ((ConstraintLayout) objArr[0]).setTag((Object) null);
        K(view);
        synchronized (this) {
            // Non-zero until C clears it, so D returns true after construction.
            this.mDirtyFlags = 1;
        }
        I();
    }
}
