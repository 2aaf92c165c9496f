/*
 * Binds a ConstraintLayout screen whose one mapped child, slot 1 (colorList), becomes the
 * RecyclerView in RecyclerBinding2. The constructor tags the root with this binding, sets the
 * dirty flag and requests a rebind. executeBindings only clears that flag because the layout has
 * no variables, and setVariable returns false for every id.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.obtarix.routemap.R;

public final class ListRecyclerBinding extends RecyclerBinding2 {
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.colorList, 1);
    }

    public ListRecyclerBinding(View view) {
        // The count 2 covers root slot 0 and the colorList slot 1.
        this(view, ViewDataBinding.mapBindings(null, view, 2, null, sViewsWithIds));
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields in this layout.
        return false;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean setVariable(int i, Object obj) {
        return false;
    }

    private ListRecyclerBinding(View view, Object[] objArr) {
        // Slot 1 must be a RecyclerView, or the cast throws when the binding is built.
        super(view, (RecyclerView) objArr[1]);
        this.mDirtyFlags = -1;
        ((ConstraintLayout) objArr[0]).setTag((Object) null);
        // The root in slot 0 has its tag cleared first, and then setRootTag ties this binding to
        // it.
        setRootTag(view);
        synchronized (this) {
            // Non-zero until executeBindings clears it, so hasPendingBindings returns true after
            // construction.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }
}
