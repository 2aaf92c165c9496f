package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Takes already-found views, so viewIds is not read in the shown code.
 */
public final class TitleRowBindingImpl extends TitleItemBinding {
    public static final SparseIntArray viewIds;
    /**
     * Zero until set, so D starts false.
     */
    public long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIds = sparseIntArray;
        sparseIntArray.put(2131363345, 1);
        viewIds.put(2131362599, 2);
        viewIds.put(2131362507, 3);
        viewIds.put(2131362503, 4);
        viewIds.put(2131362292, 5);
    }

    public TitleRowBindingImpl(View view, View view2, LinearLayout linearLayout, RelativeLayout relativeLayout, AppCompatTextView appCompatTextView) {
        super(view, view2, linearLayout, relativeLayout, appCompatTextView);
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
