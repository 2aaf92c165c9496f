/*
 * Binds a card layout whose views are found by id through the data binding library and passed to
 * CardImagesBinding, which keeps the card, start icon and end icon as fields. The layout has no
 * variables, so mDirtyFlags is the only state. The constructor and invalidateAll set it to 1 and
 * schedule a rebind, executeBindings clears it, and hasPendingBindings reports whether it is
 * nonzero.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.obtarix.routemap.R;

public final class CardDetailedBinding extends CardImagesBinding {

    /**
     * Maps each view id to its slot in the array that mapBindings fills; slot 0 holds the root, so
     * the ids use slots 1 to 5 and the count passed is 6.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.cardView, 1);
        sViewsWithIds.put(R.id.thumbnailView, 2);
        sViewsWithIds.put(R.id.secondImageView, 3);
        sViewsWithIds.put(R.id.modelTitle, 4);
        sViewsWithIds.put(R.id.cardEndIcon, 5);
    }

    public CardDetailedBinding(View root) {
        this(root, androidx.databinding.ViewDataBinding.mapBindings(null, root, 6, null, sViewsWithIds));
    }

    private CardDetailedBinding(View root, Object[] bindings) {
        // Slots 1, 2 and 5 become the card, start icon and end icon fields; slots 3 and 4 are only
        // cast below.
        super(root,(MaterialCardView) bindings[1],(AppCompatImageView) bindings[2],(AppCompatImageView) bindings[5]);
        // type checks on the mapped views
        AppCompatImageView thumbnail = (AppCompatImageView) bindings[3];
        TextView title = (TextView) bindings[4];
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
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
            if (mDirtyFlags == 0)
                return false;
        }
        return true;
    }

    @Override
    public final boolean setVariable(int localFieldId, Object object) {
        return false;
    }
}
