package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import com.obtarix.routemap.R;

/**
 * Binding of the subscription_indian_model layout. The view constructor looks its views up through
 * viewIds; the other one takes views already found.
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
        sparseIntArray.put(R.id.divider, 1);
        viewIds.put(R.id.sheetLayout, 2);
        viewIds.put(R.id.textView, 3);
        viewIds.put(R.id.itemsLayout, 4);
        viewIds.put(R.id.planLabel, 5);
    }

    /**
     * Built by the mapper for subscription_indian_model. Same six-slot shape as save_route, but
     * only the root and slot 1 reach the base; the other slots are cast to check their types.
     */
    public CardItemBindingImpl(View view) {
        this(view, ViewDataBinding.mapBindings(null, view, 6, null, viewIds));
    }

    private CardItemBindingImpl(View view, Object[] bindings) {
        this(view, (RelativeLayout) bindings[0], (View) bindings[1]);
        AppCompatTextView appCompatTextView = (AppCompatTextView) bindings[5];
        LinearLayout linearLayout = (LinearLayout) bindings[4];
        TextView textView = (TextView) bindings[3];
        LinearLayout otherLinearLayout = (LinearLayout) bindings[2];
        dirtyFlags = -1L;
        parent.setTag(null);
        setRootTag(view);
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    public CardItemBindingImpl(View view, ViewGroup viewGroup, View view2) {
        super(view, viewGroup, view2);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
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
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public final boolean setVariable(int localFieldId, Object value) {
        return false;
    }
}
