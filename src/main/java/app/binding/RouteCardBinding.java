/*
 * Binds a checkable card row inside a RelativeLayout. Eight views are mapped, and seven slots,
 * root included, are handed to CheckableCardBinding. The constructor clears the root's tag,
 * registers the binding, sets the dirty flag to 1 and requests a rebind. executeBindings only
 * clears the flag, and invalidateAll sets it back to 1 and requests another rebind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.obtarix.routemap.R;

public final class RouteCardBinding extends CheckableCardBinding {
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Values 1 to 8 are slot numbers. Together with root slot 0, the count passed to
        // mapBindings is 9.
        sparseIntArray.put(R.id.divider, 1);
        sparseIntArray.put(R.id.sheetLayout, 2);
        sparseIntArray.put(R.id.footerTitle, 3);
        sparseIntArray.put(R.id.signinSubtitle, 4);
        sparseIntArray.put(R.id.signinSlot5, 5);
        sparseIntArray.put(R.id.checkBox, 6);
        sparseIntArray.put(R.id.signinCard, 7);
        sparseIntArray.put(R.id.sheetLabel, 8);
    }

    public RouteCardBinding(View view) {
        this(view, ViewDataBinding.mapBindings(null, view, 9, null, sViewsWithIds));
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

    private RouteCardBinding(View view, Object[] objArr) {
        // Slots map to fields as follows: root 0 to layout, 6 to checkBox, 8 (sheetLabel) to
        // titleView, 7 (signinCard) to card, 4 (signinSubtitle) to subtitleView, 3 (footerTitle)
        // to detailView, and 1 to divider. Swapping slots 3 and 4 would still compile because both
        // are TextViews.
        super(view, (RelativeLayout) objArr[0], (AppCompatCheckBox) objArr[6], (AppCompatTextView) objArr[8], (MaterialCardView) objArr[7], (TextView) objArr[4], (TextView) objArr[3], (View) objArr[1]);
        this.mDirtyFlags = -1;
        // layout holds slot 0, so this clears the root view's tag.
        this.layout.setTag((Object) null);
        setRootTag(view);
        synchronized (this) {
            // Leaves a non-zero flag, so hasPendingBindings reports pending work until
            // executeBindings resets it.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }
}
