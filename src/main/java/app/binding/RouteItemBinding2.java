/*
 * Binds a small layout with a root RelativeLayout, a content LinearLayout, an icon button and a
 * divider to RouteHeaderBinding. It follows the same steps as the other variable-free bindings: an
 * id table, a constructor that casts the mapped slots, and a dirty flag that only marks the
 * initial pass.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import com.obtarix.routemap.R;

public final class RouteItemBinding2 extends RouteHeaderBinding {

    /**
     * Ids take slots 1 to 4; slot 0 is the root.
     */
    public static final SparseIntArray viewIds;
    public long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIds = sparseIntArray;
        sparseIntArray.put(R.id.divider, 1);
        sparseIntArray.put(R.id.sheetLayout, 2);
        sparseIntArray.put(R.id.iconButton, 3);
        sparseIntArray.put(R.id.contentLayout, 4);
    }

    public RouteItemBinding2(View view) {
        // 5 slots: the root plus four ids.
        this(view, ViewDataBinding.mapBindings(null, view, 5, null, viewIds));
    }

    private RouteItemBinding2(View view, Object[] objectsF) {
        // Slot 0 is the root, 4 the content layout, 3 the icon button and 1 the divider; slot 2 is
        // mapped but not passed on.
        super(view, (RelativeLayout) objectsF[0], (LinearLayout) objectsF[4], (AppCompatImageView) objectsF[3], (View) objectsF[1]);
        this.dirtyFlags = -1L;
        this.layout.setTag(null);
        setRootTag(view);
        synchronized (this) {
            // The single bit only drives hasPendingBindings; executeBindings has nothing to set
            // and just clears it.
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
        // Re-marks the binding as pending even though the next pass changes no view.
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
