/*
 * Wraps a ConstraintLayout screen that has an icon and a content container. mapBindings fills the
 * slots, slot 7 becomes the container and slot 2 the image view, and the root is tagged with this
 * binding. No variables are bound, so the dirty flag only tracks a pending rebind: the constructor
 * and invalidateAll set it to 1, and executeBindings clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import com.obtarix.routemap.R;

public final class ImageTitleBinding extends ImageContainerBinding {
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.outerLayout, 1);
        sparseIntArray.put(R.id.iconView, 2);
        sparseIntArray.put(R.id.startGuideline, 3);
        sparseIntArray.put(R.id.guideline, 4);
        sparseIntArray.put(R.id.footerTitle, 5);
        sparseIntArray.put(R.id.signinSubtitle, 6);
        sparseIntArray.put(R.id.contentContainer, 7);
    }

    public ImageTitleBinding(View view) {
        // The count 8 is one more than the highest slot value, 7, so every mapped view has a place
        // in the array.
        this(view, ViewDataBinding.mapBindings(null, view, 8, null, sViewsWithIds));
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

    private ImageTitleBinding(View view, Object[] objArr) {
        // The superclass takes the container first, which is slot 7 (contentContainer), then the
        // image, which is slot 2 (iconView).
        super(view, (LinearLayout) objArr[7], (ImageView) objArr[2]);
        this.mDirtyFlags = -1;
        ((ConstraintLayout) objArr[0]).setTag((Object) null);
        // Slot 0 is the root, cast to ConstraintLayout just above. The cast throws if the layout's
        // root is another type.
        setRootTag(view);
        synchronized (this) {
            // Non-zero until executeBindings clears it, so hasPendingBindings reports pending work.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }
}
