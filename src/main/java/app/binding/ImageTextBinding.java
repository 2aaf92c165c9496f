package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import com.obtarix.routemap.R;

/**
 * Binding for an icon and caption layout with a ConstraintLayout root.
 */
public final class ImageTextBinding extends AbstractImageTextBinding {
    public long mDirtyFlags = -1L;

    // View Ids map
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    // Set View Ids map
    static {
        // Slot 1 is the caption and slot 2 the icon; the constructor passes them in the opposite
        // order.
        viewIdMap.put(R.id.captionView, 1);
        viewIdMap.put(R.id.regionIcon, 2);
    }

    public ImageTextBinding(View view) {
        // A count of 3 covers the root and the two mapped views.
        this(view, ViewDataBinding.mapBindings(null, view, 3, null, viewIdMap));
    }

    private ImageTextBinding(View view, Object[] params) {
        super(view, (ImageView) params[2], (TextView) params[1]);

        // Access tagged layout root
        ((ConstraintLayout) params[0]).setTag(null);

        // Set root view tag
        setRootTag(view);

        synchronized (this) {
            // Marks the first bind as pending until executeBindings clears it.
            mDirtyFlags = 1L;
        }

        requestRebind();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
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
        // Sync on current object
        synchronized (this) {
            // Pending if any flags set
            if (mDirtyFlags != 0)
                return true;
        }
        // Return false when no flags
        return false;
    }

    // No observed fields in this layout
    @Override
    public final boolean setVariable(int index, Object o) {
        return false;
    }
}
