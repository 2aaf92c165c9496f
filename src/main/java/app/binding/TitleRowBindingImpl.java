package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import com.obtarix.routemap.R;

/**
 * Binding of the subscription_model layout. The view constructor looks its views up through
 * viewIds; the other one takes views already found.
 */
public final class TitleRowBindingImpl extends TitleItemBinding {
    public static final SparseIntArray viewIds;
    /**
     * Zero until set, so hasPendingBindings starts false.
     */
    public long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIds = sparseIntArray;
        sparseIntArray.put(R.id.divider, 1);
        viewIds.put(R.id.sheetLayout, 2);
        viewIds.put(R.id.textView, 3);
        viewIds.put(R.id.itemsLayout, 4);
        viewIds.put(R.id.sheetLabel, 5);
    }

    /**
     * Built by the mapper for subscription_model. Argument order is slot 1, slot 4, root, slot 5;
     * it differs from the slot order and from subscription_indian_model.
     */
    public TitleRowBindingImpl(View view) {
        this(view, ViewDataBinding.mapBindings(null, view, 6, null, viewIds));
    }

    private TitleRowBindingImpl(View view, Object[] bindings) {
        this(view, (View) bindings[1], (LinearLayout) bindings[4], (RelativeLayout) bindings[0],
                (AppCompatTextView) bindings[5]);
        TextView textView = (TextView) bindings[3];
        LinearLayout otherLinearLayout = (LinearLayout) bindings[2];
        dirtyFlags = -1L;
        container.setTag(null);
        setRootTag(view);
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    public TitleRowBindingImpl(View view, View view2, LinearLayout linearLayout, RelativeLayout relativeLayout, AppCompatTextView appCompatTextView) {
        super(view, view2, linearLayout, relativeLayout, appCompatTextView);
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
