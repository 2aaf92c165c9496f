package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import com.obtarix.routemap.R;

/**
 * Binds a layout with nine view slots. Slot 0 is the root, and slots 1 to 8 come from the id map
 * below. Only slots 2 and 8 are passed up to the parent.
 */
public final class OnboardingPageBinding extends IconTextBinding {
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Each value is the slot a view id fills. The values 1 to 8 must stay unique and below the
        // count passed to mapBindings.
        sparseIntArray.put(R.id.outerLayout, 1);
        sparseIntArray.put(R.id.iconView, 2);
        sparseIntArray.put(R.id.details, 3);
        sparseIntArray.put(R.id.startGuideline, 4);
        sparseIntArray.put(R.id.guideline, 5);
        sparseIntArray.put(R.id.aboutSlot6, 6);
        sparseIntArray.put(R.id.aboutSlot7, 7);
        sparseIntArray.put(R.id.aboutText, 8);
    }

    public OnboardingPageBinding(View view) {
        // The count 9 covers root slot 0 plus the eight mapped slots. It must grow if a mapped
        // slot is added.
        this(view, ViewDataBinding.mapBindings(null, view, 9, null, sViewsWithIds));
    }

    private OnboardingPageBinding(View view, Object[] objArr) {
        super(view, (ImageView) objArr[2], (TextView) objArr[8]);
        // Non-zero for the whole constructor, so hasPendingBindings reports pending work even
        // before the flags are settled.
        this.mDirtyFlags = -1L;
        ((ConstraintLayout) objArr[0]).setTag(null);
        setRootTag(view);
        synchronized (this) {
            // Set under the lock because executeBindings and hasPendingBindings read this field
            // under the same lock. Any non-zero value makes hasPendingBindings return true until
            // executeBindings runs.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // Nothing is bound here. Clearing the flags is the only effect, so after this
            // hasPendingBindings returns false.
            this.mDirtyFlags = 0L;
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
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean setVariable(int i, Object obj) {
        // Accepts no variables: every id and value is refused.
        return false;
    }
}
