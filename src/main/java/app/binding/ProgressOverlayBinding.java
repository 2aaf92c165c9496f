/*
 * Binds a progress overlay: the root ConstraintLayout in slot 0 and the progressBar in slot 1 go
 * to ProgressLayoutBinding. Because the root is stored as the layout field, the tag is cleared
 * through that field. After construction the flag is 1 and a rebind is requested, and
 * executeBindings only resets the flag since nothing is bound.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import com.obtarix.routemap.R;

public final class ProgressOverlayBinding extends ProgressLayoutBinding {
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.progressBar, 1);
    }

    public ProgressOverlayBinding(View view) {
        // The count 2 covers root slot 0 and progressBar slot 1.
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
            // Setting the flag back to 1 makes hasPendingBindings return true until the requested
            // rebind clears it.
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

    private ProgressOverlayBinding(View view, Object[] objArr) {
        super(view, (ConstraintLayout) objArr[0], (ProgressBar) objArr[1]);
        this.mDirtyFlags = -1;
        this.layout.setTag((Object) null);
        setRootTag(view);
        synchronized (this) {
            // Non-zero until executeBindings runs, so hasPendingBindings returns true right after
            // construction.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }
}
