/*
 * Binds the video screen. Views are found through an id-to-slot map and by tag and passed to the
 * base binding. Each bind pass styles two tab texts from the view model's progress value and wires
 * a thumbnail click. The progress LiveData is registered as observable field 0, so a change sets
 * dirty bit 1, and onFieldChange returning true schedules another executeBindings. Clicking the
 * thumbnail sets the view model's export state to 1.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.google.android.material.card.MaterialCardView;
import com.google.ar.sceneform.SceneView;
import com.mapbox.maps.MapView;
import com.obtarix.routemap.R;
import com.obtarix.routemap.ui.video.VideoViewModel;

import callback.ClickHandler;
import callback.ClickListener;
import androidx.appcompat.content.res.AppCompatResources;

public final class VideoScreenBinding extends AbstractVideoScreenBinding implements ClickHandler {
    /**
     * Bit 1 marks changed progress data and bit 4 a full rebind; the constructor and invalidateAll
     * store 4.
     */
    public long mDirtyFlags = -1L;

    // View Ids map
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    // Set View Ids map
    static {
        // Slots 1 to 3 have no id entry, so mapBindings fills them from view tags; this is why the
        // constructor clears the tags of thumbnailView, titleText and subtitleText.
        viewIdMap.put(R.id.overlayCompose, 4);
        viewIdMap.put(R.id.outerLayout, 5);
        viewIdMap.put(R.id.progressRow, 6);
        viewIdMap.put(R.id.muteButton, 7);
        viewIdMap.put(R.id.timeText, 8);
        viewIdMap.put(R.id.videoSlot9, 9);
        viewIdMap.put(R.id.videoSlot10, 10);
        viewIdMap.put(R.id.videoControls, 11);
        viewIdMap.put(R.id.videoCard, 12);
        viewIdMap.put(R.id.rootLayout, 13);
        viewIdMap.put(R.id.videoMapView, 14);
        viewIdMap.put(R.id.sceneView, 15);
        viewIdMap.put(R.id.videoSlot16, 16);
        viewIdMap.put(R.id.headerLayout, 17);
        viewIdMap.put(R.id.videoSlot18, 18);
        viewIdMap.put(R.id.backButton, 19);
        viewIdMap.put(R.id.cardView, 20);
        viewIdMap.put(R.id.actionIcon, 21);
        viewIdMap.put(R.id.inputField, 22);
        viewIdMap.put(R.id.videoSlot23, 23);
        viewIdMap.put(R.id.sideBar, 24);
        viewIdMap.put(R.id.topBar, 25);
        viewIdMap.put(R.id.playButton, 26);
        viewIdMap.put(R.id.shareLayout, 27);
        viewIdMap.put(R.id.videoShareButton, 28);
        viewIdMap.put(R.id.videoStatus, 29);
        viewIdMap.put(R.id.infoPanel, 30);
        viewIdMap.put(R.id.speedText, 31);
        viewIdMap.put(R.id.videoSlot32, 32);
        viewIdMap.put(R.id.distanceText, 33);
        viewIdMap.put(R.id.volumeSeekBar, 34);
        viewIdMap.put(R.id.videoSlot35, 35);
        viewIdMap.put(R.id.durationText, 36);
        viewIdMap.put(R.id.seekBar, 37);
        viewIdMap.put(R.id.bottomBar, 38);
        viewIdMap.put(R.id.composeBottom, 39);
    }

    public VideoScreenBinding(View view) {
        // Forty slots: slot 0 is the root, and slots 1 to 39 are either tagged views or the ids
        // mapped above.
        this(view, ViewDataBinding.mapBindings(null, view, 40, null, viewIdMap));
    }

    private VideoScreenBinding(View view, Object[] params) {
        super(
                view,
                (SceneView) params[15], (AppCompatImageView) params[19],
                (ComposeView) params[4], (ComposeView) params[39],
                (ConstraintLayout) params[11], (LinearLayout) params[25],
                (AppCompatImageView) params[26], (LinearLayout) params[6],
                (AppCompatImageView) params[7], (TextView) params[8],
                (ImageView) params[1], (LinearLayout) params[38],
                (ConstraintLayout) params[13], (LinearLayout) params[24],
                (MapView) params[14], (AppCompatSeekBar) params[37],
                (TextView) params[36], (LinearLayout) params[30],
                (RelativeLayout) params[17], (TextView) params[2],
                (TextView) params[3], (TextView) params[33],
                (TextView) params[31], (LinearLayout) params[27],
                (AppCompatImageView) params[28], (TextView) params[29],
                (MaterialCardView) params[12], (AppCompatSeekBar) params[34]
        );

        this.thumbnailView.setTag(null);
        ((ConstraintLayout) params[0]).setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);

        // Set root view tag
        setRootTag(view);

        // onClick does not read its argument, so the 1 given here does not change what a click
        // does. The field is set before the bind is queued so that the first pass can attach it.
        clickHandler = new ClickListener(this, 1);

        synchronized (this) {
            // Bit 4 lies inside the 7 mask, so the first pass both styles the texts and sets the
            // click listener.
            mDirtyFlags = 4L;
        }

        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long flags;
        // The flags are read and cleared under the lock, so a change that arrives during this pass
        // sets fresh bits and schedules another pass instead of being lost.
        synchronized (this) {
            flags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        Drawable animateDrawable = null;
        Drawable subtitleDrawable = null;

        // Read once so the whole pass uses the same view model even if the field is reassigned
        // meanwhile.
        VideoViewModel videoModel = this.viewModel;

        int progressInt1 = 0;
        int progressInt3 = 0;

        // Style the two texts by the current progress value (0 or 1)
        if ((flags & 7L) != 0L) {

            // Passing null when no view model is set drops any earlier registration in slot 0.
            LiveData<?> mutableInt = null;
            if (videoModel != null) {
                mutableInt = videoModel.mutableProgress;
            }
            // Registers the data as observable field 0 so that a change calls onFieldChange with
            // index 0.
            updateLiveDataRegistration(0, mutableInt);

            Integer mutableIntValue = null;

            int numberIndex;
            if (mutableInt != null)
                mutableIntValue = (Integer) mutableInt.getValue();

            // A missing model, missing data or a null value all count as progress 0.
            if (mutableIntValue == null)
                numberIndex = 0;
            else
                numberIndex = mutableIntValue;

            // Worked example: value 1 makes the title unselected (other color, no background) and
            // the subtitle selected (current color, selected drawable). Value 0 does the reverse,
            // and any other value, such as 2, leaves both unselected.
            boolean progressBoolean = numberIndex == 0;
            boolean indexBoolean = numberIndex == 1;

            if ((flags & 7L) != 0L) {
                if (progressBoolean)
                    flags |= 1280L;
                else
                    flags |= 640L;
            }
            if ((flags & 7L) != 0L) {
                if (indexBoolean)
                    flags |= 80L;
                else
                    flags |= 40L;
            }

            // The drawables stay null in the unselected case, which clears any earlier selected
            // background when they are applied.
            if (progressBoolean) {
                animateDrawable = AppCompatResources.getDrawable(this.titleText.getContext(), R.drawable.video_tab_selected);

                progressInt1 = this.titleText.getContext().getColor(R.color.video_tab_current);

            } else {
                progressInt1 = this.titleText.getContext().getColor(R.color.video_tab_other);
            }

            if (indexBoolean) {
                progressInt3 = this.subtitleText.getContext().getColor(R.color.video_tab_current);

                subtitleDrawable = AppCompatResources.getDrawable(this.subtitleText.getContext(), R.drawable.video_tab_selected);
            } else {
                progressInt3 = this.subtitleText.getContext().getColor(R.color.video_tab_other);
            }
        }

        // Only bit 4 attaches the listener, so a progress change (bit 1) restyles the texts
        // without setting the listener again.
        if ((flags & 4L) != 0L) {
            this.thumbnailView.setOnClickListener(this.clickHandler);
        }

        // This uses the same condition that computed the values, so the null and 0 defaults are
        // never written on their own.
        if ((flags & 7L) != 0L) {

            this.titleText.setBackground(animateDrawable);

            this.titleText.setTextColor(progressInt1);

            this.subtitleText.setBackground(subtitleDrawable);

            this.subtitleText.setTextColor(progressInt3);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Same bit as the constructor, so a full rebind restyles both texts and reattaches the
            // click listener.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    /**
     * Every id returns false, so generic binding code cannot set the view model.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The view model is set through its public field; no BR ids are kept for variables.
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

    // Field 0 is the view model's progress data
    @Override
    protected final boolean onFieldChange(int index, Object o, int fieldId) {
        switch (index) {
            case 0:
                // Index 0 is the progress data registered through updateLiveDataRegistration in
                // executeBindings.
                return onChangeViewModelProgress((LiveData<?>) o);
        }
        // Any other index is not a field of this binding.
        return false;
    }

    // The view model's progress data changed; mark it dirty
    private boolean onChangeViewModelProgress(LiveData<?> o) {
        // Sync on current object
        synchronized (this) {
            // Bit 1 lies inside the 7 mask, so the next pass re-reads the progress value and
            // restyles the texts.
            mDirtyFlags |= 1L;
        }
        // Return true on binding change
        return true;
    }

    // Click listener for the thumbnail view
    public final ClickListener clickHandler;

    @Override
    public final void onClick(int handlerNum) {

        VideoViewModel videoModel = this.viewModel;

        // With no view model assigned, a click does nothing.
        if (videoModel != null) {
            // Each click writes 1 to the view model's export state, even when it already holds 1.
            videoModel.mutableExportState.setValue(1);
        }
    }
}
