package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.google.android.material.card.MaterialCardView;

/**
 * Card binding with two untagged views found by id. It has no variables and no bindable
 * expressions.
 */
public final class MapCardBinding extends NamedItemViewHolder {
    /**
     * Slots 1 and 2 are the views found by id. Slot 0 is the root.
     */
    public static final SparseIntArray viewIndexById = new SparseIntArray();

    static {
        viewIndexById.put(2131363277, 1);
        viewIndexById.put(2131363329, 2);
    }

    public long pendingFlags;

    public MapCardBinding(View rootView, MaterialCardView cardView) {
        super(rootView, cardView);
    }

    @Override
    public final boolean D() {
        synchronized(this) {
            if (pendingFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean G(int variableId, Object variable)  {
        boolean variableSet = true;
            variableSet = false;
        return variableSet;
    }

    @Override
    public final void C() {
        synchronized(this) {
            pendingFlags = 0;
        }
    }
}
