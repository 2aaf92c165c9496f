package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.obtarix.routemap.R;

/**
 * Binding for the route list layout; it binds no data, so the only pending work is the first bind.
 */
public final class RouteListBinding extends RecyclerBinding {
    /**
     * It starts fully dirty, and the constructor narrows this to the one flag it sets.
     */
    public long mDirtyFlags = -1L;

    // View Ids map
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    // Set View Ids map
    static {
        // Each layout view id maps to its slot in the array mapBindings returns; slot 0 is the
        // root.
        viewIdMap.put(R.id.outerLayout, 1);
        viewIdMap.put(R.id.iconView, 2);
        viewIdMap.put(R.id.details, 3);
        viewIdMap.put(R.id.divider, 4);
        viewIdMap.put(R.id.recyclerView, 5);
        viewIdMap.put(R.id.titleView, 6);
        viewIdMap.put(R.id.progressBar, 7);
    }

    public RouteListBinding(View view) {
        // The 8 must cover every slot used here, 0 through 7; a slot left unfilled comes back
        // null.
        this(view, ViewDataBinding.mapBindings(null, view, 8, null, viewIdMap));
    }

    private RouteListBinding(View view, Object[] params) {
        super(
                view,
                (TextView) params[6], (ImageView) params[2],
                (ProgressBar) params[7], (RecyclerView) params[5],
                (View) params[4]
        );

        // Access tagged layout root
        ((ConstraintLayout) params[0]).setTag(null);

        // Set root view tag
        setRootTag(view);

        synchronized (this) {
            // A single flag so that the first executeBindings is still pending; this class never
            // tests its value.
            mDirtyFlags = 2L;
        }

        // Schedules the first bind, which only clears the flags.
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        // Nothing to bind, so clearing the flags is the whole job.
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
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
        // Sync on current object
        synchronized (this) {
            // Pending if any flags set
            if (mDirtyFlags != 0)
                return true;
        }
        // Return false when no flags
        return false;
    }

    // No observed fields in this layout
    @Override
    public final boolean setVariable(int index, Object o) {
        return false;
    }
}
