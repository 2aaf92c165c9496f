/*
 * Binds a row with an input field and three icons. The view constructor maps eleven slots and
 * passes eight views to TitleRowBinding. It casts the label and two inner layouts only as type
 * checks. With no variables or observed fields, each pass just clears dirtyFlags, which the
 * constructor and invalidateAll set to 1.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import com.obtarix.routemap.R;

public final class SearchRowBindingImpl extends TitleRowBinding {
    public static final SparseIntArray viewIds;
    public long dirtyFlags = -1;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIds = sparseIntArray;
        sparseIntArray.put(R.id.divider, 1);
        viewIds.put(R.id.sheetLayout, 2);
        viewIds.put(R.id.leftIcon, 3);
        viewIds.put(R.id.actionIcon, 4);
        viewIds.put(R.id.inputLayout, 5);
        viewIds.put(R.id.inputField, 6);
        viewIds.put(R.id.rightIcon, 7);
        viewIds.put(R.id.notesTitle, 8);
        viewIds.put(R.id.containerLayout, 9);
        viewIds.put(R.id.inviteLabel, 10);
    }

    public SearchRowBindingImpl(View view) {
        // Eleven slots, 0 to 10, one past the largest index in viewIds.
        this(view, ViewDataBinding.mapBindings(null, view, 11, null, viewIds));
    }

    private SearchRowBindingImpl(View view, Object[] os) {
        // Slots follow the parameter types, not their numbers: 0 container, 9 leftLayout, 3
        // leftIcon, 7 rightIcon, 4 actionIcon, 6 inputField, 8 titleText, 1 dividerView. Any type
        // mismatch throws ClassCastException.
        super(view, (RelativeLayout) os[0], (LinearLayout) os[9], (AppCompatImageView) os[3], (ImageView) os[7], (AppCompatImageView) os[4], (EditText) os[6], (TextView) os[8], (View) os[1]);
        // views with ids that the binding does not keep
        TextView textView = (TextView) os[10];
        LinearLayout linearLayout = (LinearLayout) os[5];
        LinearLayout linearLayout2 = (LinearLayout) os[2];
        // container is slot 0. Its tag is cleared, then the binding is stored on the root view.
        this.container.setTag(null);
        setRootTag(view);
        synchronized (this) {
            // Any nonzero value starts the first pass; executeBindings ignores which bits are set.
            this.dirtyFlags = 1;
        }
        requestRebind();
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
            dirtyFlags = 1;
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
    public final boolean setVariable(int localFieldId, Object object) {
        // Rejects every variable, so callers of setVariable always get false.
        return false;
    }
}
