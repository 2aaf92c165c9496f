package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.obtarix.routemap.R;

/**
 * Binding for a card that holds one text view, with no data bound.
 */
public final class CardTextBinding extends AbstractTitleBinding {
    public long mDirtyFlags = -1L;

    // View Ids map
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    // Set View Ids map
    static {
        // Slot 1 is the title view and slot 0 is the card root.
        viewIdMap.put(R.id.noInternetTitle, 1);
    }

    public CardTextBinding(View view) {
        // Two slots are needed: the root and the one mapped view.
        this(view, ViewDataBinding.mapBindings(null, view, 2, null, viewIdMap));
    }

    private CardTextBinding(View view, Object[] params) {
        super(view, (TextView) params[1]);

        // Access tagged layout root
        ((MaterialCardView) params[0]).setTag(null);

        // Set root view tag
        setRootTag(view);

        synchronized (this) {
            // Marks the first bind as pending until executeBindings runs.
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
