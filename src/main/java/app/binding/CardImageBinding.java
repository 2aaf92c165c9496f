package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.obtarix.routemap.R;

/**
 * Binding for a card whose root is a ConstraintLayout at slot 0, with a MaterialCardView at slot 1
 * and an AppCompatImageView at slot 2.
 */
public final class CardImageBinding extends ViewBindingBase {

    public long mDirtyFlags = -1L;

    public static final SparseIntArray viewIdIndex = new SparseIntArray();

    static {
        // Each entry maps a view id to its slot in the array mapBindings fills; slot 0 is kept for
        // the root.
        viewIdIndex.put(R.id.cardView, 1);
        viewIdIndex.put(R.id.thumbnailView, 2);
    }

    public CardImageBinding(View root) {
        // The size 3 must be one more than the highest slot in viewIdIndex, or slot 2 falls
        // outside the array.
        this(root, androidx.databinding.ViewDataBinding.mapBindings(null, root, 3, null, viewIdIndex));
    }

    private CardImageBinding(View root, Object[] objects) {
        super(0, root, null);
        // type checks on the mapped views
        MaterialCardView cardView = (MaterialCardView) objects[1];
        AppCompatImageView thumbnail = (AppCompatImageView) objects[2];
        ((ConstraintLayout) objects[0]).setTag(null);
        setRootTag(root);
        // The flags are set under the lock because executeBindings and hasPendingBindings read them
        // under the same lock.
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
