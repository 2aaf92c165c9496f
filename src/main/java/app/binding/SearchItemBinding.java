package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Only a constructor that passes already-found views up is shown, so no view lookup happens here
 * and viewIds is never read in this class.
 */
public final class SearchItemBinding extends AbstractInputBinding {
    /**
     * Maps a view id to its slot in the found-views array; slot 0 is left for the root.
     */
    public static final SparseIntArray viewIds;
    /**
     * Starts at zero, so D reports nothing pending until something sets a bit.
     */
    public long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIds = sparseIntArray;
        sparseIntArray.put(2131363345, 1);
        viewIds.put(2131362599, 2);
        viewIds.put(2131362080, 3);
        viewIds.put(2131362561, 4);
        viewIds.put(2131361934, 5);
    }

    public SearchItemBinding(View view, RelativeLayout relativeLayout, AppCompatTextView appCompatTextView, EditText editText, AppCompatTextView appCompatTextView2, View view2) {
        super(view, relativeLayout, appCompatTextView, editText, appCompatTextView2, view2);
    }

    @Override
    public final void C() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public final boolean D() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public final boolean G(int localFieldId, Object value) {
        return false;
    }
}
