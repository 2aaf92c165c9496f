/*
 * Binds a video story layout with no variables: the constructor maps six view slots, casts each
 * one to the type VideoBinding expects and requests one pass. executeBindings only clears
 * pendingFlags, so the binding writes nothing to its views.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.obtarix.routemap.R;

public final class VideoHeaderBinding extends VideoBinding {
    /**
     * Slots 1 to 5 are found by id; slot 0 is the root ConstraintLayout and has no entry.
     */
    public static final SparseIntArray viewIndexById = new SparseIntArray();
    public long pendingFlags;

    static {
        viewIndexById.put(R.id.backButton, 1);
        viewIndexById.put(R.id.storyVideoView, 2);
        viewIndexById.put(R.id.storySubtitle, 3);
        viewIndexById.put(R.id.storyTitle, 4);
        viewIndexById.put(R.id.storiesLayout, 5);
    }

    public VideoHeaderBinding(@androidx.annotation.NonNull View rootView) {
        this(
                rootView,
                (Object [])androidx.databinding.ViewDataBinding.mapBindings(null, rootView, 6, null, viewIndexById)
            );
    }
    private VideoHeaderBinding(View rootView,
            Object [] objs) {
        // Slot order differs from parameter order (the title is slot 4 and the VideoView is slot
        // 2), so a change to the id table must be matched here.
        super(rootView,
            (ImageView) objs[1],
            (ConstraintLayout) objs[0],
            (LinearLayout) objs[5]
            ,(TextView) objs[4]
            ,(TextView) objs[3]
            ,(VideoView) objs[2]
            );
        // -1 marks every bit dirty while construction runs; the 0x1 set below replaces it.
        this.pendingFlags = -1;
        this.rootLayout.setTag(null);
        setRootTag(rootView);
        synchronized(this) {
            this.pendingFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Sets 0x1 and asks for a pass; the only effect is that hasPendingBindings is true until that
     * pass runs.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            pendingFlags = 0x1L;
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
        synchronized(this) {
            if (pendingFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports every variableId as not handled, because this layout declares no variables.
     */
    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            variableSet = false;
        return variableSet;
    }

    /**
     * Clears the flags on each pass; no view is written.
     */
    @Override
    public final void executeBindings() {
        synchronized(this) {
            pendingFlags = 0;
        }
    }
}
