/*
 * Binds a card layout that holds a label and a value text view. The constructor maps the inflated
 * tree into slots and passes slots 1 and 2 to TextPairBinding, then marks itself dirty and asks
 * for a rebind. No data is bound, so executeBindings, invalidateAll and hasPendingBindings only
 * manage mDirtyFlags under the object's lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.obtarix.routemap.R;

public final class CardTextBinding2 extends TextPairBinding {
    /**
     * Maps each layout view id to its slot in the array that mapBindings returns.
     */
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.labelView, 1);
        // Two mapped slots plus root slot 0 give the count of 3 passed to mapBindings.
        sparseIntArray.put(R.id.valueView, 2);
    }

    public CardTextBinding2(View view) {
        // The array from mapBindings goes straight to the private constructor. It casts slot 0 to
        // MaterialCardView and slots 1 and 2 to TextView, so a layout with other view types in
        // those places throws at the cast.
        this(view, ViewDataBinding.mapBindings(null, view, 3, null, sViewsWithIds));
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

    private CardTextBinding2(View view, Object[] objArr) {
        super(view, (TextView) objArr[1], (TextView) objArr[2]);
        this.mDirtyFlags = -1;
        ((MaterialCardView) objArr[0]).setTag((Object) null);
        // The root card in slot 0 has its tag cleared just above, and setRootTag then attaches
        // this binding to the root view.
        setRootTag(view);
        synchronized (this) {
            // Non-zero, so hasPendingBindings returns true until executeBindings resets it.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }
}
