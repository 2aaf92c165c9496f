/*
 * Binds the card item layout. The constructor finds views by id through mapBindings, hands them to
 * the base card binding and schedules one first bind. The layout has no variables or observable
 * fields, so executeBindings only clears the dirty flag and setVariable refuses every id.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.obtarix.routemap.R;

public final class CardItemBinding2 extends AbstractCardBinding {
    /**
     * Bit 1 means a bind is pending; the constructor and invalidateAll set it, and executeBindings
     * clears it.
     */
    public long mDirtyFlags = -1L;

    // View Ids map
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    // Set View Ids map
    static {
        viewIdMap.put(R.id.divider, 1);
        viewIdMap.put(R.id.sheetLayout, 2);
        viewIdMap.put(R.id.sheetTitle, 3);
        viewIdMap.put(R.id.actionCard, 4);
        viewIdMap.put(R.id.backButton, 5);
    }

    public CardItemBinding2(View view) {
        // Six slots: slot 0 is the root, and slots 1 to 5 come from the id map above.
        this(view, ViewDataBinding.mapBindings(null, view, 6, null, viewIdMap));
    }

    /**
     * Slot 5, the view with id backButton, becomes labelView; slot 4 (actionCard) becomes the
     * card, slot 1 the divider and slot 0 the root.
     */
    private CardItemBinding2(View view, Object[] params) {
        super(
                view,
                (RelativeLayout) params[0], (AppCompatTextView) params[5],
                (MaterialCardView) params[4], (View) params[1]
        );

        // Access tagged layout root
        this.rootLayout.setTag(null);

        // Set root view tag
        setRootTag(view);

        synchronized (this) {
            mDirtyFlags = 1L;
        }

        // Schedules the first executeBindings rather than running it now.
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
