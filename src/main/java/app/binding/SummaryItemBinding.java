/*
 * Binds a panel layout to PanelBindingBase. An id table places four views in slots 1 to 4, and the
 * constructor passes the root, two labels and the divider to the base. It keeps a one-bit dirty
 * flag that is set at construction and by invalidateAll and cleared by executeBindings, with no
 * variables or observables.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import com.obtarix.routemap.R;

public final class SummaryItemBinding extends PanelBindingBase {

    /**
     * Slot 0 is the root; the ids start at 1.
     */
    public static final SparseIntArray viewIds;
    public long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIds = sparseIntArray;
        sparseIntArray.put(R.id.divider, 1);
        sparseIntArray.put(R.id.sheetLayout, 2);
        sparseIntArray.put(R.id.actionCard, 3);
        sparseIntArray.put(R.id.labelView, 4);
    }

    public SummaryItemBinding(View view) {
        // 5 slots: the root plus four ids.
        this(view, ViewDataBinding.mapBindings(null, view, 5, null, viewIds));
    }

    private SummaryItemBinding(View view, Object[] objectsF) {
        // Slot 4 becomes titleLabel and slot 3 subtitleLabel; slot 2 is mapped but not stored.
        super(view, (RelativeLayout) objectsF[0], (AppCompatTextView) objectsF[4], (AppCompatTextView) objectsF[3], (View) objectsF[1]);
        this.dirtyFlags = -1L;
        // panelRoot is the root from slot 0, whose layout tag is cleared after mapping.
        this.panelRoot.setTag(null);
        setRootTag(view);
        synchronized (this) {
            // The only state bit; executeBindings clears it without touching any view.
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // No variables exist, so every id is refused.
        return false;
    }
}
