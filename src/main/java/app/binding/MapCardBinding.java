package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.obtarix.routemap.R;

/**
 * Card binding with two untagged views found by id. It has no variables and no bindable
 * expressions.
 */
public final class MapCardBinding extends CardOnlyBinding {
    /**
     * Slots 1 and 2 are the views found by id. Slot 0 is the root.
     */
    public static final SparseIntArray viewIndexById = new SparseIntArray();

    static {
        viewIndexById.put(R.id.footerTitle, 1);
        viewIndexById.put(R.id.innerCard, 2);
    }

    public long pendingFlags;

    /**
     * Built by the mapper for item_signin. Three slots: the root card and the two views found by
     * id; each slot is cast to the view type its layout holds, so a changed layout fails fast.
     */
    public MapCardBinding(View view) {
        this(view, ViewDataBinding.mapBindings(null, view, 3, null, viewIndexById));
    }

    private MapCardBinding(View view, Object[] bindings) {
        this(view, (MaterialCardView) bindings[0]);
        TextView textView = (TextView) bindings[1];
        MaterialCardView innerCardView = (MaterialCardView) bindings[2];
        pendingFlags = -1L;
        cardView.setTag(null);
        setRootTag(view);
        synchronized (this) {
            // The initial value is per binding: 1L here, 2L for CardTitleBinding.
            pendingFlags = 1L;
        }
        requestRebind();
    }

    public MapCardBinding(View rootView, MaterialCardView cardView) {
        super(rootView, cardView);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            pendingFlags = 1L;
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
        synchronized(this) {
            if (pendingFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            variableSet = false;
        return variableSet;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            pendingFlags = 0;
        }
    }
}
