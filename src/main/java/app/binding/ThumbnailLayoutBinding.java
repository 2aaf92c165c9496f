package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Same slot layout as ImageLayoutBinding: the root at 0 and an image at 1.
 */
public final class ThumbnailLayoutBinding extends LayoutRootBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(2131362260, 1);
    }

    public ThumbnailLayoutBinding(View root) {
        // One mapped id plus the root gives a size of 2.
        this(root, androidx.databinding.e_2.F(root, 2, sViewsWithIds));
    }

    private ThumbnailLayoutBinding(View root, Object[] objects) {
        super(root,(ConstraintLayout) objects[0]);
        // type check on the mapped view
        AppCompatImageView thumbnail = (AppCompatImageView) objects[1];
        // This clears the root's tag, because layoutRoot is slot 0.
        this.layoutRoot.setTag(null);
        K(root);
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        I();
    }

    @Override
    public final void C() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean D() {
        synchronized (this) {
            if (mDirtyFlags == 0)
                return false;
        }
        return true;
    }

    @Override
    public final boolean G(int localFieldId, Object object) {
        return false;
    }
}
