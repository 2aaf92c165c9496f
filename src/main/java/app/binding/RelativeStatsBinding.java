/*
 * Binds a RelativeLayout panel. Of the five mapped views, divider (slot 1), bodyLayout (slot 4)
 * and watermarkTitle (slot 5) go to RelativeTextBinding along with the root from slot 0.
 * Construction clears the root's tag through the layout field, registers this binding, sets the
 * dirty flag and requests a rebind. With no variables, executeBindings only clears the flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import com.obtarix.routemap.R;

public final class RelativeStatsBinding extends RelativeTextBinding {
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.divider, 1);
        sparseIntArray.put(R.id.sheetLayout, 2);
        sparseIntArray.put(R.id.textView, 3);
        sparseIntArray.put(R.id.bodyLayout, 4);
        sparseIntArray.put(R.id.watermarkTitle, 5);
    }

    public RelativeStatsBinding(View view) {
        // The count 6 is one above the highest slot value, 5.
        this(view, ViewDataBinding.mapBindings(null, view, 6, null, sViewsWithIds));
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Each call here marks the binding dirty again until the requested rebind runs.
            mDirtyFlags = 1;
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
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean setVariable(int i, Object obj) {
        return false;
    }

    private RelativeStatsBinding(View view, Object[] objArr) {
        // The order is divider, body layout, root, title. The root must be a RelativeLayout and
        // slot 5 an AppCompatTextView, or the casts throw.
        super(view, (View) objArr[1], (LinearLayout) objArr[4], (RelativeLayout) objArr[0], (AppCompatTextView) objArr[5]);
        this.mDirtyFlags = -1;
        this.layout.setTag((Object) null);
        setRootTag(view);
        synchronized (this) {
            // Non-zero, so hasPendingBindings reports pending work until executeBindings runs.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }
}
