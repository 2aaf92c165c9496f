package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.obtarix.routemap.R;

/**
 * Binding for a card label layout, where slot 0 is a MaterialCardView root.
 */
public final class CardLabelBinding extends AbstractLabelBinding {
    public long mDirtyFlags = -1L;

    // View Ids map
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    // Set View Ids map
    static {
        // Slot 1 is the divider, 2 the container and 3 the label, in the order the constructor
        // casts them.
        viewIdMap.put(R.id.divider, 1);
        viewIdMap.put(R.id.itemsLayout, 2);
        viewIdMap.put(R.id.labelView, 3);
    }

    public CardLabelBinding(View view) {
        // A count of 4 covers the root and the three mapped views.
        this(view, ViewDataBinding.mapBindings(null, view, 4, null, viewIdMap));
    }

    private CardLabelBinding(View view, Object[] params) {
        super(
                view,
                (AppCompatTextView) params[3], (LinearLayout) params[2],
                (View) params[1]
        );

        // Access tagged layout root
        ((MaterialCardView) params[0]).setTag(null);

        // Set root view tag
        setRootTag(view);

        synchronized (this) {
            // One flag is set so that the initial bind is pending.
            mDirtyFlags = 1L;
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
        // Sync on current object
        synchronized (this) {
            // Pending if any flags set
            if (mDirtyFlags != 0)
                return true;
        }
        // Return false when no flags
        return false;
    }

    // No observed fields in this layout
    @Override
    public final boolean setVariable(int index, Object o) {
        return false;
    }
}
