package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.obtarix.routemap.R;
import com.obtarix.routemap.ui.intro.SliderViewModel;

import callback.ClickHandler;
import callback.ClickListener;

/**
 * Binds a slide page and forwards clicks on the card and the primary text to the view model.
 */
public final class SliderContentBinding extends SliderBinding implements ClickHandler {
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;
    public final ClickListener primaryEventListener;
    public final ClickListener textEventListener;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Mapped slots start at 3. Slots 1 and 2 are not in the map, yet they are cast and used in
        // the constructor. The count is 8.
        sparseIntArray.put(R.id.startGuideline, 3);
        sparseIntArray.put(R.id.innerLayout, 4);
        sparseIntArray.put(R.id.footerTitle, 5);
        sparseIntArray.put(R.id.footerDescription, 6);
        sparseIntArray.put(R.id.videoView, 7);
    }

    public SliderContentBinding(View view) {
        this(view, ViewDataBinding.mapBindings(null, view, 8, null, sViewsWithIds));
    }

    @Override
    public final void executeBindings() {
        // The flags are copied and cleared under the lock, so a flag set during the listener work
        // below is kept for the next run.
        long j;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Bit 2 is set only by the constructor. The listeners are therefore attached on the first
        // run and skipped after that.
        if ((j & 2) != 0) {
            // The card gets the listener with id 1 and the primary text gets id 2. This matches
            // the branches in onClick.
            this.card.setOnClickListener(this.textEventListener);
            this.primaryText.setOnClickListener(this.primaryEventListener);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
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
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean setVariable(int i, Object obj) {
        return false;
    }

    private SliderContentBinding(View view, Object[] objArr) {
        super(view, (MaterialCardView) objArr[1], (ConstraintLayout) objArr[4], (ConstraintLayout) objArr[0], (TextView) objArr[2], (TextView) objArr[6], (TextView) objArr[5], (VideoView) objArr[7]);
        this.mDirtyFlags = -1;
        // Only the card, the root and the primary text have their tags cleared. The other slots
        // keep theirs.
        this.card.setTag((Object) null);
        this.rootLayout.setTag((Object) null);
        this.primaryText.setTag((Object) null);
        setRootTag(view);
        // The second argument is the source id passed back to onClick.
        this.primaryEventListener = new ClickListener(this, 2);
        this.textEventListener = new ClickListener(this, 1);
        synchronized (this) {
            // Sets bit 2 so the first executeBindings call attaches both click listeners.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    // Source id 1 comes from the card, 2 from the primary text. Either one ends the slides: the
    // done flag is what IntroActivity watches to pick the next step (slides holds isShowIndustry).
    @Override
    public final void onClick(int i) {
        // Ids other than 1 and 2 are ignored. A null viewModel makes either click do nothing.
        if (i != 1) {
            if (i == 2) {
                SliderViewModel sliderViewModel = this.vm;
                if (sliderViewModel != null) {
                    sliderViewModel.getDoneFlag().setValue(true);
                }
            }
        } else {
            SliderViewModel sliderViewModel2 = this.vm;
            if (sliderViewModel2 != null) {
                sliderViewModel2.getDoneFlag().setValue(true);
            }
        }
    }
}
