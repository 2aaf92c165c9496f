/*
 * Binds a card item layout by finding its views through mapBindings, handing the view at slot 0 to
 * CardOnlyBinding and then scheduling a first binding pass. The long dirtyFlags value is the only
 * record of pending work. invalidateAll() sets it, executeBindings() clears it and
 * hasPendingBindings() tests it for nonzero, each while holding the instance lock. The layout has
 * no variables or observed fields, so a pass changes no view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.obtarix.routemap.R;

public final class ItemCardBinding extends CardOnlyBinding {

    /**
     * Maps each view id to its index in the array mapBindings returns. Slot 0 is taken by the root
     * view, so the array needs 4 slots for these 3 ids.
     */
    public static final SparseIntArray idIndexMap;
    /**
     * Holds -1 only until the constructor stores 1; any nonzero value means a pass is pending.
     */
    public long dirtyFlags = -1L;

    static {
        SparseIntArray map = new SparseIntArray();
        idIndexMap = map;
        map.put(R.id.card, 1);
        idIndexMap.put(R.id.icon, 2);
        idIndexMap.put(R.id.version, 3);
    }

    public ItemCardBinding(View view) {
        this(view, ViewDataBinding.mapBindings(null, view, 4, null, idIndexMap));
    }

    private ItemCardBinding(View view, Object[] bindings) {
        super(view, (MaterialCardView) bindings[0]);
        AppCompatImageView imageView = (AppCompatImageView) bindings[1];
        TextView textView = (TextView) bindings[2];
        MaterialCardView cardView = (MaterialCardView) bindings[3];
        // Clears the tag on the inherited cardView before setRootTag(view) tags the root with this
        // binding.
        this.cardView.setTag(null);
        setRootTag(view);
        synchronized (this) {
            // A nonzero value marks the binding as needing its first pass. This happens before
            // requestRebind() runs.
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        // With nothing to bind, a pass only clears the flag, so hasPendingBindings() returns false
        // afterwards.
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Marks the binding dirty again; requestRebind() then schedules executeBindings(),
            // which clears the flag.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields in this layout.
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean setVariable(int i, Object obj) {
        // Rejects every variable id, since the layout declares no variables.
        return false;
    }
}
