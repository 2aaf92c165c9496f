/*
 * Binds a ConstraintLayout whose slot 3, containerLayout, becomes the LinearLayout container of
 * LinearContainerBinding. Construction maps four slots, clears the root's tag, registers the
 * binding on the root, marks it dirty and requests a rebind. There are no variables or observable
 * fields, so executeBindings just clears mDirtyFlags, and hasPendingBindings reports true while
 * that field is non-zero.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import com.obtarix.routemap.R;

public final class LottieLoaderBinding extends LinearContainerBinding {
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Slots 1 to 3 plus root slot 0 give the count of 4 passed to mapBindings.
        sparseIntArray.put(R.id.claimSlot1, 1);
        sparseIntArray.put(R.id.footerTitle, 2);
        sparseIntArray.put(R.id.containerLayout, 3);
    }

    public LottieLoaderBinding(View view) {
        this(view, ViewDataBinding.mapBindings(null, view, 4, null, sViewsWithIds));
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
            // Setting the flag back to 1 makes hasPendingBindings true again until the rebind
            // requested below runs executeBindings.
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

    private LottieLoaderBinding(View view, Object[] objArr) {
        // The cast requires the view with id containerLayout to be a LinearLayout.
        super(view, (LinearLayout) objArr[3]);
        this.mDirtyFlags = -1;
        ((ConstraintLayout) objArr[0]).setTag((Object) null);
        // The root in slot 0 must be a ConstraintLayout for the cast above to succeed.
        setRootTag(view);
        synchronized (this) {
            // Non-zero until executeBindings clears it, so hasPendingBindings returns true after
            // construction.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }
}
