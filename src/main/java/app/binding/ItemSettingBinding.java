/*
 * Binds a settings row layout through mapBindings, which fills four slots: slot 0 with the root
 * ConstraintLayout and slots 1 to 3 from idIndexMap. The root and the separator view at slot 3 go
 * to PartialBinding. After tagging the root, the constructor sets dirtyFlags to 2 and requests a
 * rebind, and executeBindings() later resets the flag to 0. The layout has no variables or
 * observed fields, so a pass updates nothing.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.obtarix.routemap.R;

public final class ItemSettingBinding extends PartialBinding {

    /**
     * Maps ids to slots 1 to 3; the 4-slot array leaves slot 0 for the root.
     */
    public static final SparseIntArray idIndexMap;
    public long dirtyFlags = -1L;

    static {
        SparseIntArray map = new SparseIntArray();
        idIndexMap = map;
        map.put(R.id.time_span_info, 1);
        idIndexMap.put(R.id.route_name, 2);
        idIndexMap.put(R.id.separator, 3);
    }

    public ItemSettingBinding(View view) {
        this(view, ViewDataBinding.mapBindings(null, view, 4, null, idIndexMap));
    }

    private ItemSettingBinding(View view, Object[] bindings) {
        super(view, (ConstraintLayout) bindings[0], (View) bindings[3]);
        TextView routeName = (TextView) bindings[2];
        TextView timeSpanInfo = (TextView) bindings[1];
        ((ConstraintLayout) parent).setTag(null);
        setRootTag(view);
        synchronized (this) {
            // Starts at 2, which is nonzero, so the first pass is pending before requestRebind().
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        // Resets under the same lock that hasPendingBindings() uses.
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Reuses the constructor's value 2, so hasPendingBindings() returns true until the
            // next executeBindings().
            dirtyFlags = 2L;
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
        // Accepts no variable ids; every call returns false.
        return false;
    }
}
