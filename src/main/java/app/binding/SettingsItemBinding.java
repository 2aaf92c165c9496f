package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.e_2;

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
        Object[] objectsF = e_2.F(view, 9, viewIds);
        // Slot order differs from the id table. The label comes from slot eight, the value from
        // six and the caption from four, so each cast must match its slot's view type.
        super(view, (RelativeLayout) objectsF[0], (AppCompatImageView) objectsF[3], (LinearLayout) objectsF[7], (TextView) objectsF[8], (ProgressBar) objectsF[5], (TextView) objectsF[6], (TextView) objectsF[4], (View) objectsF[1]);
        this.dirtyFlags = -1L;
        this.controlsRoot.setTag(null);
        K(view);
        synchronized (this) {
            // Bit one is the only state bit, and C clears it on the first pass.
            this.dirtyFlags = 1L;
        }
        I();
    }

    @Override // androidx.databinding.e_2
    public final void C() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.e_2
    public final boolean D() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.e_2
    public final boolean G(int i, Object obj) {
        return false;
    }
}
