/*
 * Binds the main map screen layout. The constructor maps thirty-four view slots through the static
 * id table, hands twenty-five of them to MainScreenBinding, and keeps two text views from slots 1
 * and 2 of its own. It also creates two click listeners with ids 1 and 2. Bit value 2 of
 * mDirtyFlags means the listeners must be attached; it is set at construction and by
 * invalidateAll, and executeBindings takes and clears the flags under the lock before attaching
 * them. Clicks return through onClick, which writes 1 to the view model's route LiveData.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import callback.ClickHandler;
import callback.ClickListener;

import com.mapbox.maps.MapView;
import com.obtarix.routemap.R;
import com.obtarix.routemap.ui.main.MainViewModel;

public final class MainScreenBindingImpl extends MainScreenBinding implements ClickHandler {

    /**
     * Slots 1 and 2 have no id here; they are filled from the layout's binding tags, and slot 0 is
     * the root.
     */
    public static final SparseIntArray viewIds;
    public final ClickListener mCallback1;
    public final ClickListener mCallback2;
    public long mDirtyFlags;

    public final TextView mboundView1;

    public final TextView mboundView2;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIds = sparseIntArray;
        sparseIntArray.put(R.id.composeBottom, 3);
        sparseIntArray.put(R.id.composeTop, 4);
        sparseIntArray.put(R.id.bottomLayout, 5);
        sparseIntArray.put(R.id.listLayout, 6);
        sparseIntArray.put(R.id.menuButton, 7);
        sparseIntArray.put(R.id.routeLayout, 8);
        sparseIntArray.put(R.id.mainSlot9, 9);
        sparseIntArray.put(R.id.iconStart, 10);
        sparseIntArray.put(R.id.controlsLayout, 11);
        sparseIntArray.put(R.id.mainSlot12, 12);
        sparseIntArray.put(R.id.mainSlot13, 13);
        sparseIntArray.put(R.id.infoLayout, 14);
        sparseIntArray.put(R.id.mainSlot15, 15);
        sparseIntArray.put(R.id.mainSlot16, 16);
        sparseIntArray.put(R.id.dividerMiddle, 17);
        sparseIntArray.put(R.id.mapView, 18);
        sparseIntArray.put(R.id.dividerTop, 19);
        sparseIntArray.put(R.id.actionButton, 20);
        sparseIntArray.put(R.id.iconMiddle, 21);
        sparseIntArray.put(R.id.titleText, 22);
        sparseIntArray.put(R.id.shareButton, 23);
        sparseIntArray.put(R.id.backIcon, 24);
        sparseIntArray.put(R.id.innerLayout, 25);
        sparseIntArray.put(R.id.buttonRow, 26);
        sparseIntArray.put(R.id.labelSecondary, 27);
        sparseIntArray.put(R.id.zoomLayout, 28);
        sparseIntArray.put(R.id.labelPrimary, 29);
        sparseIntArray.put(R.id.iconEnd, 30);
        sparseIntArray.put(R.id.footerLayout, 31);
        sparseIntArray.put(R.id.secondLabel, 32);
        sparseIntArray.put(R.id.progressBar, 33);
    }

    public MainScreenBindingImpl(View view) {
        // 34 slots cover indices 0 to 33, the highest index in viewIds.
        this(view, ViewDataBinding.mapBindings(null, view, 34, null, viewIds));
    }

    private MainScreenBindingImpl(View view, Object[] objectsF) {
        // Slots are handed over by position; for example, slot 25 becomes headerLayout and slot 24
        // backButton. Slots 12, 13, 15, 16 and 32 are mapped but not stored.
        super(view, (ComposeView) objectsF[4], (TextView) objectsF[22], (ComposeView) objectsF[3], (ConstraintLayout) objectsF[25], (ConstraintLayout) objectsF[14], (ConstraintLayout) objectsF[11], (ConstraintLayout) objectsF[5], (AppCompatImageView) objectsF[24], (AppCompatImageView) objectsF[23], (View) objectsF[19], (AppCompatImageView) objectsF[7], (ConstraintLayout) objectsF[8], (LinearLayout) objectsF[28], (LinearLayout) objectsF[6], (LinearLayout) objectsF[26], (MapView) objectsF[18], (LinearLayout) objectsF[31], (ProgressBar) objectsF[33], (AppCompatImageView) objectsF[10], (AppCompatImageView) objectsF[21], (AppCompatImageView) objectsF[30], (TextView) objectsF[29], (TextView) objectsF[27], (AppCompatImageView) objectsF[20], (View) objectsF[17]);
        // Assigned after super returns because the base constructor has no parameter for this
        // view.
        this.redoButton = (AppCompatImageView) objectsF[9];
        this.mDirtyFlags = -1L;
        ConstraintLayout constraintLayout = (ConstraintLayout) objectsF[0];
        // Clears the tags these views carried in the layout; mapBindings has already read them.
        constraintLayout.setTag(null);
        TextView textView = (TextView) objectsF[1];
        this.mboundView1 = textView;
        textView.setTag(null);
        TextView textView2 = (TextView) objectsF[2];
        this.mboundView2 = textView2;
        textView2.setTag(null);
        setRootTag(view);
        // Each listener holds this binding and an id, which is the value onClick later switches
        // on.
        this.mCallback1 = new ClickListener(this, 1);
        this.mCallback2 = new ClickListener(this, 2);
        synchronized (this) {
            // Bit value 2 makes the first executeBindings pass attach the two click listeners.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        long j;
        // Copies and clears the flags in one locked step, so a flag set during binding is kept for
        // the next pass instead of being lost.
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Example: after the constructor the flags are 2, so 2 & 2 is non-zero and both listeners
        // are set. After that pass the flags are 0, and nothing is redone until invalidateAll sets
        // 2 again.
        if ((j & 2) != 0) {
            this.mboundView1.setOnClickListener(this.mCallback1);
            this.mboundView2.setOnClickListener(this.mCallback2);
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

    @Override // androidx.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Non-zero from construction until the first executeBindings run, and again after each
            // invalidateAll.
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean setVariable(int i, Object obj) {
        // Refuses every variable id, so the view model can only be supplied through the viewModel
        // field.
        return false;
    }

    @Override
    public final void onClick(int i) {
        // Any id other than 1 or 2 returns without effect.
        if (i != 1) {
            if (i != 2) {
                return;
            }
            // Id 2 comes from the listener on mboundView2. A null view model makes the click a
            // no-op.
            MainViewModel mainViewModel = this.viewModel;
            if (mainViewModel != null) {
                // LiveData.setValue must run on the main thread, which click callbacks do.
                mainViewModel.getRouteLiveData().setValue(1);
                return;
            }
            return;
        }
        // Id 1, from mboundView1, writes the same value 1 to the route LiveData as id 2.
        MainViewModel mainViewModel2 = this.viewModel;
        if (mainViewModel2 != null) {
            mainViewModel2.getRouteLiveData().setValue(1);
        }
    }
}
