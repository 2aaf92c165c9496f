/*
 * Binds a full-screen layout through mapBindings, which puts the root ConstraintLayout at slot 0
 * and eight views at the indices idIndexMap gives, nine slots in all. Five of those views go to
 * LayoutBinding, which keeps them as public fields. After clearing the root's tag and tagging it
 * with this binding, the constructor marks a first pass pending through dirtyFlags and calls
 * requestRebind(). executeBindings() resets the flag to 0, invalidateAll() sets it back to 2 and
 * hasPendingBindings() checks it. The layout has no variables or observed fields, so passes change
 * no views.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obtarix.routemap.R;

public final class ScreenBinding extends LayoutBinding {

    /**
     * Maps ids to mapBindings slots 1 to 8; the nine-slot array leaves slot 0 for the root view.
     */
    public static final SparseIntArray idIndexMap;
    /**
     * The -1 start lasts only until the constructor stores 2.
     */
    public long dirtyFlags = -1L;

    static {
        SparseIntArray map = new SparseIntArray();
        idIndexMap = map;
        map.put(R.id.header, 1);
        idIndexMap.put(R.id.image, 2);
        idIndexMap.put(R.id.title2, 3);
        idIndexMap.put(R.id.container, 4);
        idIndexMap.put(R.id.panel_layout, 5);
        idIndexMap.put(R.id.list, 6);
        idIndexMap.put(R.id.footer, 7);
        idIndexMap.put(R.id.title, 8);
    }

    public ScreenBinding(View view) {
        this(view, ViewDataBinding.mapBindings(null, view, 9, null, idIndexMap));
    }

    private ScreenBinding(View view, Object[] bindings) {
        super(view, (FrameLayout) bindings[4], (ImageView) bindings[2], (LinearLayout) bindings[6], (RecyclerView) bindings[5], (LinearLayout) bindings[7]);
        ConstraintLayout header = (ConstraintLayout) bindings[1];
        TextView secondTitle = (TextView) bindings[3];
        TextView title = (TextView) bindings[8];
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(view);
        synchronized (this) {
            // Starts at 2, which is nonzero, so hasPendingBindings() reports pending work before
            // the first executeBindings().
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
            // Restores the constructor's value, so hasPendingBindings() returns true until the
            // scheduled rebind runs.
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
        // Rejects every variable id, as the layout declares none.
        return false;
    }
}
