/*
 * Binds a list row built on a ConstraintLayout with seventeen mapped views, six of which reach the
 * fields of ListItemBinding2. It maps slots, clears and tags the root, marks itself dirty and
 * requests a rebind. executeBindings then only clears the flags, since no data is bound. Its dirty
 * value is 2 in both the constructor and invalidateAll, where most sibling bindings use 1.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import com.obtarix.routemap.R;

public final class ListItemContentBinding extends ListItemBinding2 {
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Values 1 to 17 are slots. With root 0, the count passed to mapBindings is 18.
        sparseIntArray.put(R.id.outerLayout, 1);
        sparseIntArray.put(R.id.iconView, 2);
        sparseIntArray.put(R.id.details, 3);
        sparseIntArray.put(R.id.actionLayout, 4);
        sparseIntArray.put(R.id.secondLabel, 5);
        sparseIntArray.put(R.id.inviteSlot6, 6);
        sparseIntArray.put(R.id.inviteSlot7, 7);
        sparseIntArray.put(R.id.inviteSlot8, 8);
        sparseIntArray.put(R.id.inviteProgress, 9);
        sparseIntArray.put(R.id.statusView, 10);
        sparseIntArray.put(R.id.inviteSlot11, 11);
        sparseIntArray.put(R.id.inviteSlot12, 12);
        sparseIntArray.put(R.id.inviteSlot13, 13);
        sparseIntArray.put(R.id.inviteSlot14, 14);
        sparseIntArray.put(R.id.inviteSlot15, 15);
        sparseIntArray.put(R.id.inviteTitle, 16);
        sparseIntArray.put(R.id.subtitleView, 17);
    }

    public ListItemContentBinding(View view) {
        // The returned array goes straight to the private constructor, which casts six of its
        // slots plus the root.
        this(view, ViewDataBinding.mapBindings(null, view, 18, null, sViewsWithIds));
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
            // executeBindings clears the field without testing any bit, so 2 has the same effect
            // here as 1.
            mDirtyFlags = 2;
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

    private ListItemContentBinding(View view, Object[] objArr) {
        // Slots go to the superclass in this order: title 16 (inviteTitle), subtitle 17, icon 2,
        // action layout 4, progress bar 9, status 10. Mixing up the three TextView slots compiles
        // but binds the wrong views.
        super(view, (TextView) objArr[16], (TextView) objArr[17], (ImageView) objArr[2], (LinearLayout) objArr[4], (ProgressBar) objArr[9], (TextView) objArr[10]);
        this.mDirtyFlags = -1;
        ((ConstraintLayout) objArr[0]).setTag((Object) null);
        // Slot 0 is the root and must be a ConstraintLayout for the cast above to succeed.
        setRootTag(view);
        synchronized (this) {
            // Here the value is 2, not 1. hasPendingBindings only tests for non-zero, so both mean
            // pending work.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }
}
