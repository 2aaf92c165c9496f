/*
 * Maps the seventeen views of a route details layout by id and passes twelve of them to
 * DetailBindingBase in that constructor's order. The rest are cast only to check their types. No
 * variables are bound, so the lifecycle methods only keep mDirtyFlags: it is 1 after construction
 * or invalidateAll and 0 after executeBindings, and hasPendingBindings reports whether it is
 * nonzero.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import com.obtarix.routemap.R;

public final class RouteInfoBinding extends DetailBindingBase {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public long mDirtyFlags = -1L;

    static {
        // Slots run 1 to 17 with slot 0 kept for the root, so mapBindings is given 18. A new id
        // needs a new slot and a larger count.
        sViewsWithIds.put(R.id.outerLayout, 1);
        sViewsWithIds.put(R.id.iconView, 2);
        sViewsWithIds.put(R.id.endIcon, 3);
        sViewsWithIds.put(R.id.details, 4);
        sViewsWithIds.put(R.id.actionCard, 5);
        sViewsWithIds.put(R.id.startGuideline, 6);
        sViewsWithIds.put(R.id.middleGuideline, 7);
        sViewsWithIds.put(R.id.endGuideline, 8);
        sViewsWithIds.put(R.id.avatar, 9);
        sViewsWithIds.put(R.id.badgeText, 10);
        sViewsWithIds.put(R.id.valueText, 11);
        sViewsWithIds.put(R.id.subtitleText, 12);
        sViewsWithIds.put(R.id.dividerMiddle, 13);
        sViewsWithIds.put(R.id.dividerBottom, 14);
        sViewsWithIds.put(R.id.footnoteText, 15);
        sViewsWithIds.put(R.id.captionText, 16);
        sViewsWithIds.put(R.id.loadingBar, 17);
    }

    public RouteInfoBinding(View root) {
        this(root, androidx.databinding.ViewDataBinding.mapBindings(null, root, 18, null, sViewsWithIds));
    }

    private RouteInfoBinding(View root, Object[] objects) {
        // Slots are picked out of order to fit the parameter list; for example, slot 5 comes first
        // and slot 17 is the progress bar. A wrong view type in any slot throws ClassCastException
        // here.
        super(root, (TextView) objects[5], (TextView) objects[11], (ImageView) objects[2], (TextView) objects[12],
                (ImageView) objects[3], (TextView) objects[10], (TextView) objects[15], (AppCompatImageView) objects[9],
                (ProgressBar) objects[17], (View) objects[13], (View) objects[14], (TextView) objects[16]);
        // type checks on the mapped views
        ConstraintLayout routeInfo = (ConstraintLayout) objects[1];
        Guideline startGuideline = (Guideline) objects[6];
        Guideline middleGuideline = (Guideline) objects[7];
        Guideline endGuideline = (Guideline) objects[8];
        TextView details = (TextView) objects[4];
        ((ConstraintLayout) objects[0]).setTag(null);
        setRootTag(root);
        // Flag 1 marks the binding dirty until executeBindings runs, so hasPendingBindings returns
        // true right after construction.
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        // Nothing is bound, so a pass only clears the dirty flag.
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any pending state is replaced by 1, and requestRebind schedules a new pass that ends
            // in executeBindings.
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
            // Any nonzero value counts as pending, including the -1 set by the field initializer.
            if (mDirtyFlags == 0)
                return false;
        }
        return true;
    }

    @Override
    public final boolean setVariable(int localFieldId, Object object) {
        // Returns false for every variable id, so calls that set a variable have no effect on this
        // layout.
        return false;
    }
}
