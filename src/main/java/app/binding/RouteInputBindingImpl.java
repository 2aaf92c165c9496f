/*
 * Binds the route search panel to MainViewModel. A step-count change sets bit 1 of dirtyFlags
 * through onFieldChange, and the rebind that follows runs executeBindings. That pass picks the
 * search hint and the end icon from the count. Bit 4 asks for a full pass and is set by the
 * constructor and invalidateAll. Higher bits live only in the local flags of one pass, where they
 * choose which resources to load.
 */
package app.binding;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.obtarix.routemap.R;
import com.obtarix.routemap.ui.main.MainViewModel;

import androidx.appcompat.content.res.AppCompatResources;

public final class RouteInputBindingImpl extends RouteInputBinding {
    /**
     * Only slots 3 to 8 are listed. The code reads unlisted slots 0, 1 and 2 as the card, the end
     * icon and the search field.
     */
    public static final SparseIntArray viewIds;
    public long dirtyFlags = -1;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIds = sparseIntArray;
        sparseIntArray.put(R.id.searchLayout, 3);
        viewIds.put(R.id.loadingBar, 4);
        viewIds.put(R.id.buttonLayout, 5);
        viewIds.put(R.id.statusText, 6);
        viewIds.put(R.id.routeList, 7);
        viewIds.put(R.id.guideline, 8);
    }

    public RouteInputBindingImpl(View view) {
        this(view, ViewDataBinding.mapBindings(null, view, 9, null, viewIds));
    }

    private RouteInputBindingImpl(View view, Object[] os) {
        // Argument order differs from slot order. For example, slot 1 becomes endIcon and slot 0
        // becomes cardView, and a view of the wrong type throws ClassCastException.
        super(view, (MaterialCardView) os[0], (EditText) os[2], (AppCompatImageView) os[8], (AppCompatImageView) os[1], (TextView) os[6], (ProgressBar) os[4], (LinearLayout) os[5], (RecyclerView) os[7]);
        // view with an id that the binding does not keep
        ConstraintLayout constraintLayout = (ConstraintLayout) os[3];
        this.cardView.setTag(null);
        this.searchInput.setTag(null);
        this.endIcon.setTag(null);
        setRootTag(view);
        synchronized (this) {
            // Bit 4 asks for the first full pass; any of bits 1, 2 or 4 makes executeBindings
            // update the hint and icon.
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    // applies the step count of the view model to the hint and the end icon
    @Override
    public final void executeBindings() {
        long flags;
        int hintText;
        Drawable iconDrawable;
        Drawable stepDrawable;
        // Defaults to 0, so a missing view model, a missing LiveData or a null value all take the
        // count-zero path.
        int i = 0;
        synchronized (this) {
            // Reads and clears the flags in one locked step. A bit that onFieldChange sets during
            // this pass therefore survives for the next pass.
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Assigning the public viewModel field does not schedule a pass by itself. The new model
        // is read on the next pass, such as one started by invalidateAll.
        MainViewModel mainViewModel = this.viewModel;
        boolean isClearTripMode = false;
        String hintLabel = null;
        if ((7 & flags) != 0) {
            LiveData<?> stepCountData = null;
            if (mainViewModel != null) {
                stepCountData = mainViewModel.getStepCount();
            }
            // Registers the current step-count holder, so a later change comes back through
            // onFieldChange as field 0.
            updateLiveDataRegistration(0, stepCountData);
            Integer stepCount = null;
            if (stepCountData != null) {
                stepCount = (Integer) stepCountData.getValue();
            }
            if (stepCount != null) {
                i = stepCount;
            }
            // A count of 0 means clear-trip mode, which uses the clear icon and the start hint.
            if (i == 0) {
                isClearTripMode = true;
            }
            if ((flags & 7) != 0) {
                if (isClearTripMode) {
                    // 1280 is bits 1024 and 256 and marks clear-trip mode. 640 is bits 512 and
                    // 128, which ask for the step icon and for a stop or destination hint.
                    flags |= 1280;
                } else {
                    flags |= 640;
                }
            }
        }
        if ((640 & flags) != 0) {
            // Count 1 picks the destination hint. Any other nonzero count, such as 3 or -1, picks
            // the stop hint.
            boolean isStepTwoDestination = i == 1;
            if ((flags & 128) != 0) {
                if (isStepTwoDestination) {
                    flags |= 16;
                } else {
                    flags |= 8;
                }
            }
            if ((flags & 512) != 0) {
                if (isStepTwoDestination) {
                    flags |= 64;
                } else {
                    flags |= 32;
                }
            }
            if ((flags & 128) != 0) {
                stepDrawable = AppCompatResources.getDrawable(this.endIcon.getContext(), R.drawable.ic_route_step);
            } else {
                stepDrawable = null;
            }
            if ((flags & 512) != 0) {
                Resources resources = this.searchInput.getResources();
                if (isStepTwoDestination) {
                    hintText = R.string.search_destination_hint;
                } else {
                    hintText = R.string.search_stop_hint;
                }
                hintLabel = resources.getString(hintText);
            }
        } else {
            // Clear-trip mode lands here, since 1280 shares no bit with 640. Its hint is filled in
            // below.
            hintLabel = null;
            stepDrawable = null;
        }
        // Clear-trip mode replaces both values. Traced through: count 0 gives the clear icon and
        // the start hint, count 1 gives the step icon and the destination hint, and count 2 gives
        // the step icon and the stop hint.
        if ((flags & 7) != 0) {
            if (isClearTripMode) {
                iconDrawable = AppCompatResources.getDrawable(this.endIcon.getContext(), R.drawable.ic_route_clear);
            } else {
                iconDrawable = stepDrawable;
            }
            if (isClearTripMode) {
                hintLabel = this.searchInput.getResources().getString(R.string.search_start_hint);
            }
        } else {
            iconDrawable = null;
        }
        if ((flags & 7) != 0) {
            this.searchInput.setHint(hintLabel);
            this.endIcon.setImageDrawable(iconDrawable);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The view model is set through its public field; no BR ids are kept for variables.
        return false;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    // field 0 is the step count of the view model
    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always cast, so a value that is not a LiveData<?> throws even when the field id is not 0.
        LiveData<?> stepCountData = (LiveData<?>) object;
        if (localFieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Sets bit 1, which executeBindings treats as a step-count change.
            this.dirtyFlags |= 1;
        }
        return true;
    }
}
