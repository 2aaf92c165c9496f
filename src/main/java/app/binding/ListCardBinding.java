/*
 * Binds the list card layout: it finds the views through an id-to-slot map, passes the container,
 * icon and RecyclerView to the list base and queues one initial bind. With no variables or
 * observable fields, a bind pass only resets the dirty flag, so listView content is not set here.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.obtarix.routemap.R;

public final class ListCardBinding extends AbstractListBinding {
    /**
     * Starts at -1 and is set to 1 in the constructor; any nonzero value makes hasPendingBindings
     * report true.
     */
    public long mDirtyFlags = -1L;

    // View Ids map
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    // Set View Ids map
    static {
        viewIdMap.put(R.id.outerLayout, 1);
        viewIdMap.put(R.id.iconView, 2);
        viewIdMap.put(R.id.startGuideline, 3);
        viewIdMap.put(R.id.aboutSlot6, 4);
        viewIdMap.put(R.id.unlockSlot5, 5);
        viewIdMap.put(R.id.listView, 6);
        viewIdMap.put(R.id.listContainer, 7);
    }

    public ListCardBinding(View view) {
        // Eight slots: slot 0 is the root ConstraintLayout, and slots 1 to 7 follow the map above.
        this(view, ViewDataBinding.mapBindings(null, view, 8, null, viewIdMap));
    }

    private ListCardBinding(View view, Object[] params) {
        // Slot 7 becomes listContainer, slot 2 the icon and slot 6 the RecyclerView.
        super(
                view,
                (LinearLayout) params[7], (ImageView) params[2],
                (RecyclerView) params[6]
        );

        // Access tagged layout root
        ((ConstraintLayout) params[0]).setTag(null);

        // Set root view tag
        setRootTag(view);

        synchronized (this) {
            mDirtyFlags = 1L;
        }

        requestRebind();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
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
        // No layout variables exist, so every id is rejected.
        return false;
    }
}
