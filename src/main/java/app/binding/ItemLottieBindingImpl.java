package app.binding;

import android.util.SparseIntArray;
import android.view.View;

/**
 * Built without a lookup; viewIds is not read in the shown code.
 */
public final class ItemLottieBindingImpl extends ViewBindingBase {
    public static final SparseIntArray viewIds;
    /**
     * Zero until set, so D is false at start.
     */
    public long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIds = sparseIntArray;
        sparseIntArray.put(2131363313, 1);
        viewIds.put(2131362216, 2);
        viewIds.put(2131362324, 3);
    }

    /**
     * Passes the field count straight up; G refuses every field whatever the count.
     */
    public ItemLottieBindingImpl(int localFieldCount, View view, Object obj) {
        super(localFieldCount, view, obj);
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
    public final boolean G(int localFieldId, Object object) {
        return false;
    }
}
