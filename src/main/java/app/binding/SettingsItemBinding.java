/*
 * Binds a row layout to ModelControlsBindingBase. The static table maps eight ids to slots 1 to 8,
 * the constructor casts them into the base's typed fields, and the only state is a one-bit dirty
 * flag. With no variables or observables, executeBindings only clears the flag, so any view
 * content has to be set through the public fields.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import com.obtarix.routemap.R;

public final class SettingsItemBinding extends ModelControlsBindingBase {

    /**
     * Slot 0 is reserved for the root, so the ids start at 1.
     */
    public static final SparseIntArray viewIds;
    public long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIds = sparseIntArray;
        sparseIntArray.put(R.id.divider, 1);
        sparseIntArray.put(R.id.sheetLayout, 2);
        sparseIntArray.put(R.id.iconButton, 3);
        sparseIntArray.put(R.id.statusView, 4);
        sparseIntArray.put(R.id.inviteProgress, 5);
        sparseIntArray.put(R.id.inviteValue, 6);
        sparseIntArray.put(R.id.inviteButtons, 7);
        sparseIntArray.put(R.id.inviteLabel, 8);
    }

    public SettingsItemBinding(View view) {
        // 9 slots: the root at 0 plus the eight ids.
        this(view, ViewDataBinding.mapBindings(null, view, 9, null, viewIds));
    }

    private SettingsItemBinding(View view, Object[] objectsF) {
        // Slot 7 becomes buttonLayout, 8 labelView, 5 progressBar, 6 valueText and 4 captionText;
        // slot 2 is mapped but not stored.
        super(view, (RelativeLayout) objectsF[0], (AppCompatImageView) objectsF[3], (LinearLayout) objectsF[7], (TextView) objectsF[8], (ProgressBar) objectsF[5], (TextView) objectsF[6], (TextView) objectsF[4], (View) objectsF[1]);
        this.dirtyFlags = -1L;
        // controlsRoot is slot 0, the root itself, whose layout tag is cleared after mapping.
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
            // Re-marking bit 1 keeps hasPendingBindings true until the rebind runs.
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
        // Returns false for any id.
        return false;
    }
}
