package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.google.android.material.card.MaterialCardView;

/**
 * Card binding with three untagged views found by id. It has no variables, so each pass only
 * clears the flags.
 */
public final class CardTitleBinding extends NamedItemViewHolder {
    public static final SparseIntArray viewIndexById = new SparseIntArray();

    static {
        // Slots 1 to 3. Slot 0 is the root.
        viewIndexById.put(2131362260, 1);
        viewIndexById.put(2131363277, 2);
        viewIndexById.put(2131362269, 3);
    }

    public long pendingFlags;

    public CardTitleBinding(View rootView, MaterialCardView cardView) {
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
