package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.e_2;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binds a ConstraintLayout root with a RecyclerView in slot 1.
 */
public final class ListRecyclerBinding extends RecyclerBinding2 {
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // One mapped slot plus root slot 0 give the count of 2.
        sparseIntArray.put(2131362525, 1);
    }

    public ListRecyclerBinding(View view) {
        this(view, e_2.F(view, 2, sViewsWithIds));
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

    private ListRecyclerBinding(View view, Object[] objArr) {
        // Only the RecyclerView is kept. The root is reached only here, to clear its tag.
        super(view, (RecyclerView) objArr[1]);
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
