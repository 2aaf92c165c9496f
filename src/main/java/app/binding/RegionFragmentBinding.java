/*
 * Binds the region screen and routes taps on three of its views to the view model's selection
 * value. The constructor maps the views, creates one ClickListener per clickable view with ids 1
 * to 3, and sets dirty bit 0x2. The first executeBindings then attaches those listeners, and each
 * click comes back through onClick with its id. invalidateAll sets the same bit again, so the
 * listeners are reattached on the next pass.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import callback.ClickHandler;
import callback.ClickListener;
import com.obtarix.routemap.R;

import com.obtarix.routemap.ui.region.RegionViewModel;

public final class RegionFragmentBinding extends RegionBinding implements ClickHandler {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Each listener is created once per binding and reused every time executeBindings attaches it.
     */
    public final ClickListener optionOneListener;
    public final ClickListener optionThreeListener;
    public final ClickListener optionTwoListener;

    public long mDirtyFlags = -1L;

    static {
        // Slots 1 to 3 are not in this map; mapBindings fills them from elsewhere in the layout, so
        // 9 covers slots 0 to 8.
        sViewsWithIds.put(R.id.outerLayout, 4);
        sViewsWithIds.put(R.id.details, 5);
        sViewsWithIds.put(R.id.divider, 6);
        sViewsWithIds.put(R.id.regionList, 7);
        sViewsWithIds.put(R.id.secondLabel, 8);
    }

    public RegionFragmentBinding(View root) {
        this(root, androidx.databinding.ViewDataBinding.mapBindings(null, root, 9, null, sViewsWithIds));
    }

    private RegionFragmentBinding(View root, Object[] objects) {
        // Slots 1 to 3 become the image, the title and the container, which receive click
        // listeners; slot 7 is the list and slot 6 the divider.
        super(root,(ImageView) objects[1],(TextView) objects[2],(RecyclerView) objects[7],(LinearLayout) objects[3],(View) objects[6]);
        // type checks on the mapped views
        ConstraintLayout innerRoot = (ConstraintLayout) objects[4];
        TextView firstLabel = (TextView) objects[5];
        TextView secondLabel = (TextView) objects[8];
        // Clears the tags of the views in slots 0 to 3, which are the slots not listed in
        // sViewsWithIds.
        this.imageView.setTag(null);
        this.titleText.setTag(null);
        ((ConstraintLayout) objects[0]).setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        this.optionOneListener = new ClickListener(this, 1);
        this.optionTwoListener = new ClickListener(this, 2);
        this.optionThreeListener = new ClickListener(this, 3);
        synchronized (this) {
            // Bit 0x2 asks executeBindings to attach the click listeners on the first binding pass.
            this.mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and reset under the lock, so a change made during the pass is kept
        // for the next pass rather than lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // For example, after construction dirtyFlags is 0x2, so the test passes and all three
        // listeners are set; a pass with flags 0 sets nothing.
        if ((dirtyFlags & 0x2L) != 0) {
            this.imageView.setOnClickListener(this.optionOneListener);
            this.titleText.setOnClickListener(this.optionTwoListener);
            this.container.setOnClickListener(this.optionThreeListener);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
            if (mDirtyFlags == 0)
                return false;
        }
        return true;
    }

    @Override
    public final boolean setVariable(int localFieldId, Object object) {
        return false;
    }

    @Override
    public final void onClick(int sourceId) {
        // Each source id matches the number given to its listener in the constructor; any id other
        // than 1 to 3 falls through with no effect.
        switch(sourceId) {
            case 1: {
                // The field is read into a local once, so the null check and the call use the same
                // reference.
                RegionViewModel viewModel = mViewModel;
                boolean viewModelNonNull0 = viewModel != null;
                if (viewModelNonNull0) {
                    viewModel.selection.setValue(1);
                }
                break;
            }
            case 2: {
                RegionViewModel viewModel1 = mViewModel;
                boolean viewModelNonNull1 = viewModel1 != null;
                if (viewModelNonNull1) {
                    viewModel1.selection.setValue(2);
                }
                break;
            }
            case 3: {
                RegionViewModel viewModel2 = mViewModel;
                boolean viewModelNonNull2 = viewModel2 != null;
                if (viewModelNonNull2) {
                    viewModel2.selection.setValue(2);
                }
                break;
            }
        }
    }
}
