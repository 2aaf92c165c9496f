/*
 * Binds a route list item layout through mapBindings, which returns eight slots: the root
 * ConstraintLayout at slot 0 and seven views at the indices idIndexMap gives, such as the route
 * name, details, icon and time span views. The constructor passes only the root view up to
 * ViewBindingBase, clears the root's tag and tags it with this binding, then marks a first pass
 * pending and calls requestRebind(). dirtyFlags is the shared pending state: invalidateAll() sets
 * it to 1, executeBindings() resets it to 0 and hasPendingBindings() tests it. The layout has no
 * variables or observable fields, so passes update no views.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.obtarix.routemap.R;

public final class ItemRouteBinding extends ViewBindingBase {

    /**
     * Holds slot indices 1 to 7 in the mapBindings array; its length of 8 covers these plus the
     * root at slot 0.
     */
    public static final SparseIntArray idIndexMap;
    /**
     * The -1 start lasts only until the constructor stores 1.
     */
    public long dirtyFlags = -1L;

    static {
        SparseIntArray map = new SparseIntArray();
        idIndexMap = map;
        map.put(R.id.action_group, 1);
        idIndexMap.put(R.id.time_span_icon, 2);
        idIndexMap.put(R.id.time_span_info, 3);
        idIndexMap.put(R.id.actions, 4);
        idIndexMap.put(R.id.route_name, 5);
        idIndexMap.put(R.id.route_details, 6);
        idIndexMap.put(R.id.route_icon, 7);
    }

    public ItemRouteBinding(View view) {
        this(view, ViewDataBinding.mapBindings(null, view, 8, null, idIndexMap));
    }

    private ItemRouteBinding(View view, Object[] bindings) {
        super(0, view, null);
        ConstraintLayout actionGroup = (ConstraintLayout) bindings[1];
        AppCompatImageView routeIcon = (AppCompatImageView) bindings[7];
        LinearLayout actions = (LinearLayout) bindings[4];
        TextView routeName = (TextView) bindings[5];
        TextView routeDetails = (TextView) bindings[6];
        ImageView timeSpanIcon = (ImageView) bindings[2];
        TextView timeSpanInfo = (TextView) bindings[3];
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(view);
        synchronized (this) {
            // Nonzero, so hasPendingBindings() returns true until the first executeBindings()
            // runs.
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        // Resets under the same lock that hasPendingBindings() uses.
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Uses the same value as the constructor, so after a full invalidation the binding
            // reports pending work just as a new one does.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields in this layout.
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean setVariable(int i, Object obj) {
        // Returns false for every id because this layout declares no variables.
        return false;
    }
}
