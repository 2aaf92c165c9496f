package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.fuzzproductions.ratingbar.RatingBar;
import com.obtarix.routemap.R;

/**
 * Binding for the rating layout, built from views passed in rather than found by id.
 */
public final class RatingBinding extends AbstractRatingBinding {
    /**
     * Starts at 0 when built from ready views; the view constructor asks for a first bind.
     */
    public long mDirtyFlags;

    // View Ids map
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    // Set View Ids map
    static {
        // Read by the view constructor; the one taking views directly does not need it.
        viewIdMap.put(R.id.footerTitle, 1);
        viewIdMap.put(R.id.ratingBar, 2);
        viewIdMap.put(R.id.commentInput, 3);
        viewIdMap.put(R.id.containerLayout, 4);
        viewIdMap.put(R.id.labelView, 5);
    }

    /**
     * Built by the mapper for rating_bar. Six slots, passed out of index order: root, [5], [4],
     * [3], [2]. Slot 1 is cast but not kept. Both AppCompatTextView arguments share a type, so
     * swapping them would still compile.
     */
    public RatingBinding(View view) {
        this(view, ViewDataBinding.mapBindings(null, view, 6, null, viewIdMap));
    }

    private RatingBinding(View view, Object[] bindings) {
        this(view, (RelativeLayout) bindings[0], (AppCompatTextView) bindings[5], (AppCompatTextView) bindings[4],
                (EditText) bindings[3], (RatingBar) bindings[2]);
        TextView textView = (TextView) bindings[1];
        mDirtyFlags = -1L;
        rootLayout.setTag(null);
        setRootTag(view);
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    public RatingBinding(View view, RelativeLayout rl, AppCompatTextView atv, AppCompatTextView atv2,
            EditText et, RatingBar rb) {
        // No rebind is requested; the views come ready and nothing is bound.
        super(view, rl, atv, atv2, et, rb);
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
