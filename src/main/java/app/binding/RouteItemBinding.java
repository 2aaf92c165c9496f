/*
 * Binds a sheet row layout. The view constructor maps nine slots and hands the divider, a
 * container layout, the root RelativeLayout and the label to AbstractRowBinding. It casts the
 * other views only to check their types. There are no variables or observed fields, so a pass only
 * clears dirtyFlags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import com.obtarix.routemap.R;

public final class RouteItemBinding extends AbstractRowBinding {
    public static final SparseIntArray viewIds;
    /**
     * Starts as all bits set so hasPendingBindings reports pending work before the constructor
     * runs.
     */
    public long dirtyFlags = -1;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIds = sparseIntArray;
        sparseIntArray.put(R.id.divider, 1);
        viewIds.put(R.id.sheetLayout, 2);
        viewIds.put(R.id.iconButton, 3);
        viewIds.put(R.id.sheetTitle, 4);
        viewIds.put(R.id.feedbackTitle, 5);
        viewIds.put(R.id.containerLayout, 6);
        viewIds.put(R.id.feedbackText, 7);
        viewIds.put(R.id.sheetLabel, 8);
    }

    public RouteItemBinding(View view) {
        // Nine slots, 0 to 8. The array is built before the super call so its views can reach the
        // base's final fields.
        this(view, ViewDataBinding.mapBindings(null, view, 9, null, viewIds));
    }

    private RouteItemBinding(View view, Object[] os) {
        // Argument order is slot 1, slot 6, slot 0, slot 8, not slot order. A view of the wrong
        // type throws ClassCastException.
        super(view, (View) os[1], (LinearLayout) os[6], (RelativeLayout) os[0], (AppCompatTextView) os[8]);
        // views with ids that the binding does not keep
        TextView textView = (TextView) os[5];
        TextView textView2 = (TextView) os[7];
        AppCompatImageView appCompatImageView = (AppCompatImageView) os[3];
        LinearLayout linearLayout = (LinearLayout) os[2];
        TextView textView3 = (TextView) os[4];
        // Clears the tag on the base's rootLayout, then attaches this binding to the root view.
        this.rootLayout.setTag(null);
        setRootTag(view);
        synchronized (this) {
            // One bit is enough to ask for a single first pass, since executeBindings ignores which
            // bits are set.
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
    public final boolean setVariable(int localFieldId, Object value) {
        // Returns false for every id, so no layout variable can be set on this binding.
        return false;
    }
}
