/*
 * Binds a layout whose root is a ConstraintLayout holding one thumbnail image, and exposes the
 * root as layoutRoot through LayoutRootBinding. No variables are bound, so the methods only manage
 * mDirtyFlags. Construction and invalidateAll set it to 1 and request a rebind, executeBindings
 * clears it, and hasPendingBindings tests it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.obtarix.routemap.R;

public final class ImageLayoutBinding extends LayoutRootBinding {

    /**
     * One id at slot 1 plus the root at slot 0 gives the count of 2 passed to mapBindings.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.thumbnailView, 1);
    }

    public ImageLayoutBinding(View root) {
        this(root, androidx.databinding.ViewDataBinding.mapBindings(null, root, 2, null, sViewsWithIds));
    }

    private ImageLayoutBinding(View root, Object[] objects) {
        super(root,(ConstraintLayout) objects[0]);
        // type check on the mapped view
        AppCompatImageView thumbnail = (AppCompatImageView) objects[1];
        this.layoutRoot.setTag(null);
        setRootTag(root);
        synchronized (this) {
            this.mDirtyFlags = 1L;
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
        // The read happens under the lock so that it sees a value set by invalidateAll on another
        // thread.
        synchronized (this) {
            if (mDirtyFlags == 0)
                return false;
        }
        return true;
    }

    @Override
    public final boolean setVariable(int localFieldId, Object object) {
        return false;
    }
}
