/*
 * Binds a video share card. The view constructor maps thirteen slots, hands seven views to
 * VideoItemBinding and casts five more to check their types. It also clears the tag on slot 0, a
 * MaterialCardView. The layout has no variables or observed fields, so each pass only clears
 * dirtyFlags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.obtarix.routemap.R;

public final class VideoItemBindingImpl extends VideoItemBinding {
    public static final SparseIntArray viewIds;
    public long dirtyFlags = -1;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIds = sparseIntArray;
        sparseIntArray.put(R.id.outerLayout, 1);
        viewIds.put(R.id.iconView, 2);
        viewIds.put(R.id.containerLayout, 3);
        viewIds.put(R.id.divider, 4);
        viewIds.put(R.id.shareVideoView, 5);
        viewIds.put(R.id.shareDuration, 6);
        viewIds.put(R.id.cardLayout, 7);
        viewIds.put(R.id.shareFirstRow, 8);
        viewIds.put(R.id.badgeText, 9);
        viewIds.put(R.id.textView, 10);
        viewIds.put(R.id.shareSecondRow, 11);
        viewIds.put(R.id.listLayout, 12);
    }

    public VideoItemBindingImpl(View view) {
        // Thirteen slots, 0 to 12. mapBindings runs inside the this call, so the views exist
        // before the super constructor stores them.
        this(view, ViewDataBinding.mapBindings(null, view, 13, null, viewIds));
    }

    private VideoItemBindingImpl(View view, Object[] os) {
        // Slot 7 (id cardLayout) becomes rootLayout, slot 3 titleText, slot 5 videoView, slot 2
        // thumbnailView, slot 12 controlsLayout, slot 6 durationText and slot 4 dividerView. A
        // wrong view type throws ClassCastException.
        super(view, (ConstraintLayout) os[7], (TextView) os[3], (VideoView) os[5], (ImageView) os[2], (LinearLayout) os[12], (AppCompatTextView) os[6], (View) os[4]);
        // views with ids that the binding does not keep
        ConstraintLayout constraintLayout = (ConstraintLayout) os[1];
        LinearLayout linearLayout = (LinearLayout) os[8];
        LinearLayout linearLayout2 = (LinearLayout) os[11];
        TextView textView = (TextView) os[9];
        TextView textView2 = (TextView) os[10];
        ((MaterialCardView) os[0]).setTag(null);
        setRootTag(view);
        synchronized (this) {
            // Written inside the lock like every other write, so hasPendingBindings on another
            // thread reads either this value or the cleared one.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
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
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public final boolean setVariable(int localFieldId, Object object) {
        // Accepts no variable; every id returns false.
        return false;
    }
}
