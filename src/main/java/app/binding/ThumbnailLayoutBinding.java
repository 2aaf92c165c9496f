/*
 * Binds a layout made of a ConstraintLayout root and one thumbnail image, and exposes only the
 * root through LayoutRootBinding. With no variables, the methods only keep mDirtyFlags:
 * construction and invalidateAll set it to 1 and call requestRebind, executeBindings clears it,
 * and hasPendingBindings returns true while it is nonzero.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.obtarix.routemap.R;

public final class ThumbnailLayoutBinding extends LayoutRootBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public long mDirtyFlags = -1L;

    static {
        // The thumbnail takes slot 1 after the root at slot 0, which is why mapBindings is given a
        // count of 2.
        sViewsWithIds.put(R.id.thumbnailView, 1);
    }

    public ThumbnailLayoutBinding(View root) {
        this(root, androidx.databinding.ViewDataBinding.mapBindings(null, root, 2, null, sViewsWithIds));
    }

    private ThumbnailLayoutBinding(View root, Object[] objects) {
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
