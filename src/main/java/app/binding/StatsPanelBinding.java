/*
 * Binds a LinearLayout panel of five text views for FiveTextBinding. The slot numbers in
 * sViewsWithIds do not follow the text order, so the constructor reorders them. It then clears the
 * root's tag, registers the binding, sets the dirty flag and requests a rebind. executeBindings
 * only resets the flag, since no data is bound.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import com.obtarix.routemap.R;

public final class StatsPanelBinding extends FiveTextBinding {
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.fifthText, 1);
        sparseIntArray.put(R.id.thirdText, 2);
        sparseIntArray.put(R.id.firstText, 3);
        sparseIntArray.put(R.id.secondText, 4);
        sparseIntArray.put(R.id.fourthText, 5);
    }

    public StatsPanelBinding(View view) {
        this(view, ViewDataBinding.mapBindings(null, view, 6, null, sViewsWithIds));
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

    private StatsPanelBinding(View view, Object[] objArr) {
        // The slots are reordered into first-to-fifth order: firstText is slot 3, secondText 4,
        // thirdText 2, fourthText 5 and fifthText 1, so the arguments read 3, 4, 2, 5, 1.
        super(view, (TextView) objArr[3], (TextView) objArr[4], (TextView) objArr[2], (TextView) objArr[5], (TextView) objArr[1]);
        this.mDirtyFlags = -1;
        ((LinearLayout) objArr[0]).setTag((Object) null);
        // The root in slot 0 must be a LinearLayout for the cast above to succeed.
        setRootTag(view);
        synchronized (this) {
            // Non-zero, so hasPendingBindings reports work pending until executeBindings clears it.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }
}
