/*
 * Binds the model screen layout to ModelScreenBindingBase. The constructor maps sixteen slots,
 * passes twelve views to the base, keeps one LinearLayout of its own and builds seven click
 * listeners with ids 1 to 7. executeBindings observes the view model's tab index LiveData as local
 * field 0, and each change to it sets dirty bit 1 through onFieldChange. The next pass then
 * recomputes the visibility of that LinearLayout and of the scene view. Bit value 4 attaches the
 * listeners, and onClick turns each listener id into a fixed index passed to setSelectedIndex.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import callback.ClickHandler;
import callback.ClickListener;

import com.google.ar.sceneform.SceneView;
import com.obtarix.routemap.R;
import com.obtarix.routemap.ui.threeD.ModelViewModel;

public final class ModelControlsBindingImpl extends ModelScreenBindingBase implements ClickHandler {

    /**
     * Only slots 10 to 15 have ids here; slots 0 to 9 are filled from the layout's binding tags.
     */
    public static final SparseIntArray viewIds;
    public final ClickListener mCallback1;
    public final ClickListener mCallback2;
    public final ClickListener mCallback3;
    public final ClickListener mCallback4;
    public final ClickListener mCallback5;
    public final ClickListener mCallback6;
    public final ClickListener mCallback7;
    public long mDirtyFlags;

    /**
     * Slot 6, a LinearLayout whose visibility follows the tab index.
     */
    public final LinearLayout mboundView11;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIds = sparseIntArray;
        sparseIntArray.put(R.id.modelSlot10, 10);
        sparseIntArray.put(R.id.modelSlot11, 11);
        sparseIntArray.put(R.id.thumbnailList, 12);
        sparseIntArray.put(R.id.inviteSlot6, 13);
        sparseIntArray.put(R.id.listView, 14);
        sparseIntArray.put(R.id.loadingBar, 15);
    }

    public ModelControlsBindingImpl(View view) {
        // 16 slots cover indices 0 to 15.
        this(view, ViewDataBinding.mapBindings(null, view, 16, null, viewIds));
    }

    private ModelControlsBindingImpl(View view, Object[] objectsF) {
        // By position: slot 4 is sceneContainer, 7 toolbarLayout, 1, 3 and 2 the top, middle and
        // bottom images, 0 the root controlsLayout, 12 the thumbnail list, 15 the loading bar, 14
        // the route list, 9 titleText, 5 the scene view and 8 statusText. Slots 10, 11 and 13 are
        // not stored.
        super(view, (FrameLayout) objectsF[4], (LinearLayout) objectsF[7], (ImageView) objectsF[1], (ImageView) objectsF[3], (ImageView) objectsF[2], (ConstraintLayout) objectsF[0], (RecyclerView) objectsF[12], (ProgressBar) objectsF[15], (RecyclerView) objectsF[14], (TextView) objectsF[9], (SceneView) objectsF[5], (TextView) objectsF[8]);
        this.mDirtyFlags = -1L;
        // Tags are cleared through the base fields, so this must come after super has stored the
        // views.
        this.sceneContainer.setTag(null);
        this.toolbarLayout.setTag(null);
        this.imageTop.setTag(null);
        this.imageMiddle.setTag(null);
        this.imageBottom.setTag(null);
        this.controlsLayout.setTag(null);
        LinearLayout linearLayout = (LinearLayout) objectsF[6];
        this.mboundView11 = linearLayout;
        linearLayout.setTag(null);
        this.titleText.setTag(null);
        this.sceneView.setTag(null);
        this.statusText.setTag(null);
        setRootTag(view);
        // Field numbers do not match listener ids; for example, mCallback7 carries id 1 and
        // mCallback1 carries id 2. Trace a click by its id, not by the field name.
        this.mCallback4 = new ClickListener(this, 5);
        this.mCallback2 = new ClickListener(this, 3);
        this.mCallback1 = new ClickListener(this, 2);
        this.mCallback5 = new ClickListener(this, 6);
        this.mCallback3 = new ClickListener(this, 4);
        this.mCallback6 = new ClickListener(this, 7);
        this.mCallback7 = new ClickListener(this, 1);
        synchronized (this) {
            // Value 4 lies inside mask 7, so the first pass both attaches the listeners and
            // registers the tab index and sets visibilities.
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        long j;
        int i;
        int i2;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Read once per pass; when it is null the registration is cleared and the tab index counts
        // as 0.
        ModelViewModel modelViewModel = this.viewModel;
        // Mask 7 covers bits 1, 2 and 4, so either a tab index change or a full rebind recomputes
        // visibility.
        if ((j & 7) != 0) {
            LiveData<?> c_2Q = modelViewModel != null ? modelViewModel.getMutableTabIndex() : null;
            // Registers the current tab index observable, so later changes set bit one through
            // onFieldChange.
            updateLiveDataRegistration(0, c_2Q);
            // A null LiveData or a null value falls back to index 0 on the next line.
            Integer integer = c_2Q != null ? (Integer) c_2Q.getValue() : null;
            int iIntValue = integer != null ? integer.intValue() : 0;
            // Example: index 0 leaves both the row and the scene view VISIBLE; index 1 makes the
            // row GONE and keeps the scene view VISIBLE; index 2 makes both GONE.
            boolean z3 = iIntValue == 0;
            boolean z4 = iIntValue == 2;
            if ((j & 7) != 0) {
                j |= z3 ? 64L : 32L;
            }
            if ((j & 7) != 0) {
                j |= z4 ? 16L : 8L;
            }
            // For index zero the row shows; for index two the scene view hides, for example.
            i2 = z3 ? View.VISIBLE : View.GONE;
            i = z4 ? View.GONE : View.VISIBLE;
        } else {
            // These zeros are never applied, because the visibility calls below run under the same
            // mask.
            i = 0;
            i2 = 0;
        }
        // bit 4 is only set by the constructor, so the listeners are attached once
        if ((4 & j) != 0) {
            // invalidateAll also sets value 4, so a full rebind sets the same seven listener
            // objects again.
            this.sceneContainer.setOnClickListener(this.mCallback3);
            this.toolbarLayout.setOnClickListener(this.mCallback4);
            this.imageTop.setOnClickListener(this.mCallback7);
            this.imageMiddle.setOnClickListener(this.mCallback2);
            this.imageBottom.setOnClickListener(this.mCallback1);
            this.titleText.setOnClickListener(this.mCallback6);
            this.statusText.setOnClickListener(this.mCallback5);
        }
        if ((j & 7) != 0) {
            // Applied only when mask 7 matched, so the values always come from the branch above.
            this.mboundView11.setVisibility(i2);
            this.sceneView.setVisibility(i);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Resets the flags to 4 only, which still falls inside mask 7, so the tab index is
            // read again as well.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The view model is set through its public field; no BR ids are kept for variables.
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    protected final boolean onFieldChange(int i, Object obj, int fieldId) {
        // Local field 0 is the tab index LiveData registered in executeBindings. Any other id is
        // not observed here, so the change is refused.
        if (i == 0) {
            synchronized (this) {
                // Sets bit 1 under the lock. Returning true makes the runtime request a rebind,
                // which then matches mask 7.
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(int i) {
        // Id to index: 1 gives 1, 2 gives 6, 3 gives 7, 4 gives 8, 5 gives 5, 6 gives 9 and 7
        // gives 1. Ids outside 1 to 7 do nothing.
        switch (i) {
            case 1:
                // Id 1 comes from imageTop. A null view model makes this and every other case a
                // no-op.
                ModelViewModel modelViewModel = this.viewModel;
                if (modelViewModel != null) {
                    modelViewModel.setSelectedIndex(1);
                    break;
                }
                break;
            case 2:
                // Id 2 comes from imageBottom.
                ModelViewModel modelViewModel2 = this.viewModel;
                if (modelViewModel2 != null) {
                    modelViewModel2.setSelectedIndex(6);
                    break;
                }
                break;
            case 3:
                // Id 3 comes from imageMiddle.
                ModelViewModel modelViewModel3 = this.viewModel;
                if (modelViewModel3 != null) {
                    modelViewModel3.setSelectedIndex(7);
                    break;
                }
                break;
            case 4:
                // Id 4 comes from sceneContainer.
                ModelViewModel modelViewModel4 = this.viewModel;
                if (modelViewModel4 != null) {
                    modelViewModel4.setSelectedIndex(8);
                    break;
                }
                break;
            case 5:
                // Id 5 comes from toolbarLayout.
                ModelViewModel modelViewModel5 = this.viewModel;
                if (modelViewModel5 != null) {
                    modelViewModel5.setSelectedIndex(5);
                    break;
                }
                break;
            case 6:
                // Id 6 comes from statusText.
                ModelViewModel modelViewModel6 = this.viewModel;
                if (modelViewModel6 != null) {
                    modelViewModel6.setSelectedIndex(9);
                    break;
                }
                break;
            case 7:
                // Id 7 comes from titleText and selects index 1, the same as imageTop.
                ModelViewModel modelViewModel7 = this.viewModel;
                if (modelViewModel7 != null) {
                    modelViewModel7.setSelectedIndex(1);
                    break;
                }
                break;
        }
    }
}
