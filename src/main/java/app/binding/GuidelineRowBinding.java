/*
 * Binds a row layout to IconRowBindingBase. The static id table tells the data-binding runtime
 * which slot of the mapped array each view with an id goes into, and the private constructor casts
 * two of those slots into the base fields. The layout has no variables or observables. The dirty
 * flag is only set at construction and by invalidateAll, and executeBindings just clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import com.obtarix.routemap.R;

public final class GuidelineRowBinding extends IconRowBindingBase {

    /**
     * Maps view ids to slots 1 to 7 of the array that mapBindings fills; slot 0 holds the root,
     * which the constructor reads as objectsF[0].
     */
    public static final SparseIntArray viewIds;
    public long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIds = sparseIntArray;
        sparseIntArray.put(R.id.outerLayout, 1);
        sparseIntArray.put(R.id.iconView, 2);
        sparseIntArray.put(R.id.startGuideline, 3);
        sparseIntArray.put(R.id.guideline, 4);
        sparseIntArray.put(R.id.footerTitle, 5);
        sparseIntArray.put(R.id.signinSubtitle, 6);
        sparseIntArray.put(R.id.rowLayout, 7);
    }

    public GuidelineRowBinding(View view) {
        // Asks for 8 slots, one more than the highest index 7, so every index in viewIds fits.
        this(view, ViewDataBinding.mapBindings(null, view, 8, null, viewIds));
    }

    private GuidelineRowBinding(View view, Object[] objectsF) {
        // Slot 7 is the row LinearLayout and slot 2 the icon. The other mapped views are found but
        // kept in no field.
        super(view, (LinearLayout) objectsF[7], (ImageView) objectsF[2]);
        this.dirtyFlags = -1L;
        ((ConstraintLayout) objectsF[0]).setTag(null);
        setRootTag(view);
        synchronized (this) {
            // Leaves only bit 1 set, so hasPendingBindings reports true until the first
            // executeBindings run clears it.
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
        // Returns false for every id, so this layout accepts no binding variables.
        return false;
    }
}
