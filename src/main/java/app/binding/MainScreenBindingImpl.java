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
import com.obtarix.routemap.ui.main.MainViewModel;

/**
 * Main screen binding that attaches two click listeners once and sends both clicks to the view
 * model.
 */
public final class MainScreenBindingImpl extends MainScreenBinding implements ClickHandler {

    public static final SparseIntArray viewIds;
    public final ClickListener mCallback1;
    public final ClickListener mCallback2;
    public long mDirtyFlags;

    public final TextView mboundView1;

    public final TextView mboundView2;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIds = sparseIntArray;
        // Maps layout ids to slots three to thirty-three; slots zero to two are the root and the
        // two tagged text views, so the array size below must stay at thirty-four.
        sparseIntArray.put(2131361982, 3);
        sparseIntArray.put(2131361877, 4);
        sparseIntArray.put(2131361998, 5);
        sparseIntArray.put(2131362322, 6);
        sparseIntArray.put(2131362271, 7);
        sparseIntArray.put(2131362272, 8);
        sparseIntArray.put(2131362273, 9);
        sparseIntArray.put(2131362527, 10);
        sparseIntArray.put(2131361997, 11);
        sparseIntArray.put(2131363198, 12);
        sparseIntArray.put(2131363197, 13);
        sparseIntArray.put(2131361993, 14);
        sparseIntArray.put(2131362090, 15);
        sparseIntArray.put(2131362088, 16);
        sparseIntArray.put(2131363346, 17);
        sparseIntArray.put(2131362347, 18);
        sparseIntArray.put(2131362258, 19);
        sparseIntArray.put(2131363321, 20);
        sparseIntArray.put(2131362528, 21);
        sparseIntArray.put(2131361909, 22);
        sparseIntArray.put(2131362222, 23);
        sparseIntArray.put(2131362081, 24);
        sparseIntArray.put(2131361992, 25);
        sparseIntArray.put(2131362323, 26);
        sparseIntArray.put(2131363314, 27);
        sparseIntArray.put(2131362317, 28);
        sparseIntArray.put(2131363310, 29);
        sparseIntArray.put(2131363206, 30);
        sparseIntArray.put(2131362506, 31);
        sparseIntArray.put(2131363309, 32);
        sparseIntArray.put(2131362516, 33);
    }

    public MainScreenBindingImpl(View view) {
        this(view, ViewDataBinding.mapBindings(null, view, 34, null, viewIds));
    }

    private MainScreenBindingImpl(View view, Object[] objectsF) {
        // Each slot index here must match the table above; for example, slot eighteen holds the
        // map view.
        super(view, (ComposeView) objectsF[4], (TextView) objectsF[22], (ComposeView) objectsF[3], (ConstraintLayout) objectsF[25], (ConstraintLayout) objectsF[14], (ConstraintLayout) objectsF[11], (ConstraintLayout) objectsF[5], (AppCompatImageView) objectsF[24], (AppCompatImageView) objectsF[23], (View) objectsF[19], (AppCompatImageView) objectsF[7], (ConstraintLayout) objectsF[8], (LinearLayout) objectsF[28], (LinearLayout) objectsF[6], (LinearLayout) objectsF[26], (MapView) objectsF[18], (LinearLayout) objectsF[31], (ProgressBar) objectsF[33], (AppCompatImageView) objectsF[10], (AppCompatImageView) objectsF[21], (AppCompatImageView) objectsF[30], (TextView) objectsF[29], (TextView) objectsF[27], (AppCompatImageView) objectsF[20], (View) objectsF[17]);
        this.redoButton = (AppCompatImageView) objectsF[9];
        this.mDirtyFlags = -1L;
        ConstraintLayout constraintLayout = (ConstraintLayout) objectsF[0];
        constraintLayout.setTag(null);
        TextView textView = (TextView) objectsF[1];
        this.mboundView1 = textView;
        textView.setTag(null);
        TextView textView2 = (TextView) objectsF[2];
        this.mboundView2 = textView2;
        textView2.setTag(null);
        setRootTag(view);
        // The second argument is the id that onClick receives, so callback one reports 1 and
        // callback two reports 2.
        this.mCallback1 = new ClickListener(this, 1);
        this.mCallback2 = new ClickListener(this, 2);
        synchronized (this) {
            // Bit two marks the first pass, the only one that attaches the listeners.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        long j;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Bit two is set only by the constructor, so the listeners are attached once and not on
        // later passes.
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
            return this.mDirtyFlags != 0;
        }
    }

    /**
     * No observed fields exist here, so changes are never accepted.
     */
    @Override // androidx.databinding.ViewDataBinding
    public final boolean setVariable(int i, Object obj) {
        return false;
    }

    @Override
    public final void onClick(int i) {
        // Both ids post the same value, one; any other id is ignored, and nothing happens while no
        // view model is bound.
        if (i != 1) {
            if (i != 2) {
                return;
            }
            MainViewModel mainViewModel = this.viewModel;
            if (mainViewModel != null) {
                mainViewModel.getRouteLiveData().setValue(1);
                return;
            }
            return;
        }
        MainViewModel mainViewModel2 = this.viewModel;
        if (mainViewModel2 != null) {
            mainViewModel2.getRouteLiveData().setValue(1);
        }
    }
}
