package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Built from views given to it; viewIds is not read in the shown code.
 */
public final class CardItemBindingImpl extends PartialBinding {
    public static final SparseIntArray viewIds;
    /**
     * Starts at zero, so nothing is pending until a bit is set.
     */
    public long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIds = sparseIntArray;
        sparseIntArray.put(2131363345, 1);
        viewIds.put(2131362599, 2);
        viewIds.put(2131362507, 3);
        viewIds.put(2131362503, 4);
        viewIds.put(2131361870, 5);
    }

    public CardItemBindingImpl(View view, ViewGroup viewGroup, View view2) {
        super(view, viewGroup, view2);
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
