package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

/**
 * Settings row binding with no variables; it only tags the root and runs a single empty pass.
 */
public final class SettingsItemBinding extends ModelControlsBindingBase {

    public static final SparseIntArray viewIds;
    public long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIds = sparseIntArray;
        sparseIntArray.put(2131363345, 1);
        sparseIntArray.put(2131362599, 2);
        sparseIntArray.put(2131362242, 3);
        sparseIntArray.put(2131363306, 4);
        sparseIntArray.put(2131362510, 5);
        sparseIntArray.put(2131363210, 6);
        sparseIntArray.put(2131362282, 7);
        sparseIntArray.put(2131362283, 8);
    }

    public SettingsItemBinding(View view) {
        // Nine slots: the root at zero and eight ids mapped to slots one to eight.
        this(view, ViewDataBinding.mapBindings(null, view, 9, null, viewIds));
    }

    private SettingsItemBinding(View view, Object[] objectsF) {
        // Slot order differs from the id table. The label comes from slot eight, the value from
        // six and the caption from four, so each cast must match its slot's view type.
        super(view, (RelativeLayout) objectsF[0], (AppCompatImageView) objectsF[3], (LinearLayout) objectsF[7], (TextView) objectsF[8], (ProgressBar) objectsF[5], (TextView) objectsF[6], (TextView) objectsF[4], (View) objectsF[1]);
        this.dirtyFlags = -1L;
        this.controlsRoot.setTag(null);
        setRootTag(view);
        synchronized (this) {
            // Bit one is the only state bit, and executeBindings clears it on the first pass.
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
        return false;
    }
}
