package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import com.obtarix.routemap.R;

/**
 * Binding of the save_route layout. The view constructor looks its views up through viewIds; the
 * other one takes views already found.
 */
public final class SearchItemBinding extends AbstractInputBinding {
    /**
     * Maps a view id to its slot in the found-views array; slot 0 is left for the root.
     */
    public static final SparseIntArray viewIds;
    /**
     * Starts at zero, so hasPendingBindings reports nothing pending until something sets a bit.
     */
    public long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIds = sparseIntArray;
        sparseIntArray.put(R.id.divider, 1);
        viewIds.put(R.id.sheetLayout, 2);
        viewIds.put(R.id.editText, 3);
        viewIds.put(R.id.saveSubtitle, 4);
        viewIds.put(R.id.labelView, 5);
    }

    /**
     * Built by the mapper for save_route. Six slots; the base takes root, [5], [3], [4] and [1].
     * Slot 2, the LinearLayout, is cast but not kept.
     */
    public SearchItemBinding(View view) {
        this(view, ViewDataBinding.mapBindings(null, view, 6, null, viewIds));
    }

    private SearchItemBinding(View view, Object[] bindings) {
        this(view, (RelativeLayout) bindings[0], (AppCompatTextView) bindings[5], (EditText) bindings[3],
                (AppCompatTextView) bindings[4], (View) bindings[1]);
        LinearLayout linearLayout = (LinearLayout) bindings[2];
        dirtyFlags = -1L;
        rootLayout.setTag(null);
        setRootTag(view);
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    public SearchItemBinding(View view, RelativeLayout relativeLayout, AppCompatTextView appCompatTextView, EditText editText, AppCompatTextView appCompatTextView2, View view2) {
        super(view, relativeLayout, appCompatTextView, editText, appCompatTextView2, view2);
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
