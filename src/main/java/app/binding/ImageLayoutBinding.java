package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Root layout binding with a single mapped image view at slot 1.
 */
public final class ImageLayoutBinding extends LayoutRootBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(2131362260, 1);
    }

    public ImageLayoutBinding(View root) {
        // One id plus the root slot gives an array of size 2.
        this(root, androidx.databinding.e_2.F(root, 2, sViewsWithIds));
    }

    private ImageLayoutBinding(View root, Object[] objects) {
        super(root,(ConstraintLayout) objects[0]);
        // type check on the mapped view
        AppCompatImageView thumbnail = (AppCompatImageView) objects[1];
        // layoutRoot is slot 0, so this clears the root's tag.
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
