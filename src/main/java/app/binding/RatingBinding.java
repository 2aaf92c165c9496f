package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.fuzzproductions.ratingbar.RatingBar;

/**
 * Binding for the rating layout, built from views passed in rather than found by id.
 */
public final class RatingBinding extends AbstractRatingBinding {
    /**
     * Starts at 0, so unlike the others it never reports a pending first bind.
     */
    public long mDirtyFlags;

    // View Ids map
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    // Set View Ids map
    static {
        // Filled in but not read in this class, since the constructor takes its views directly.
        viewIdMap.put(2131363277, 1);
        viewIdMap.put(2131362520, 2);
        viewIdMap.put(2131362072, 3);
        viewIdMap.put(2131362053, 4);
        viewIdMap.put(2131361934, 5);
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
    public final boolean G(int index, Object o) {
        return false;
    }
}
