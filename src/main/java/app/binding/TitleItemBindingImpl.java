/*
 * Binds a sheet header layout. The view constructor maps six slots and passes the root, slot 5,
 * slot 4 and the divider to CardItemBinding3. It casts the other two views to check their types.
 * Nothing is bound, so a pass only resets dirtyFlags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.obtarix.routemap.R;

public final class TitleItemBindingImpl extends CardItemBinding3 {
    public static final SparseIntArray viewIds;
    public long dirtyFlags = -1;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIds = sparseIntArray;
        sparseIntArray.put(R.id.divider, 1);
        viewIds.put(R.id.sheetLayout, 2);
        viewIds.put(R.id.sheetTitle, 3);
        viewIds.put(R.id.actionCard, 4);
        viewIds.put(R.id.backButton, 5);
    }

    public TitleItemBindingImpl(View view) {
        // Six slots, 0 to 5. Mapping comes first so the views can fill the base's final fields.
        this(view, ViewDataBinding.mapBindings(null, view, 6, null, viewIds));
    }

    private TitleItemBindingImpl(View view, Object[] os) {
        // Slot 5 (id backButton) becomes label and slot 4 (id actionCard) becomes cardView.
        // Casting throws if the layout has other view types there.
        super(view, (RelativeLayout) os[0], (AppCompatTextView) os[5], (MaterialCardView) os[4], (View) os[1]);
        // views with ids that the binding does not keep
        LinearLayout linearLayout = (LinearLayout) os[2];
        TextView textView = (TextView) os[3];
        this.container.setTag(null);
        setRootTag(view);
        synchronized (this) {
            // A single bit requests the first pass; executeBindings ignores which bit is set.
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
        // Schedules the pass that calls executeBindings, which clears the flag again.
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
