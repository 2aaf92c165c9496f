package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.obtarix.routemap.R;

/**
 * Binding of the tutorial_tap layout. The view constructor looks its views up through viewIds; the
 * other one passes the field count, root and component straight up.
 */
public final class ItemLottieBindingImpl extends ViewBindingBase {
    public static final SparseIntArray viewIds;
    /**
     * Zero until set, so hasPendingBindings is false at start.
     */
    public long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIds = sparseIntArray;
        sparseIntArray.put(R.id.tutorialText, 1);
        viewIds.put(R.id.animationView, 2);
        viewIds.put(R.id.tapLayout, 3);
    }

    /**
     * Built by the mapper for tutorial_tap; same shape as LottieItemBindingImpl. Four slots; the
     * root at index 0 must be a ConstraintLayout.
     */
    public ItemLottieBindingImpl(View view) {
        this(0, view, null);
        Object[] os = ViewDataBinding.mapBindings(null, view, 4, null, viewIds);
        // views with ids that the binding does not keep
        LottieAnimationView animationView = (LottieAnimationView) os[2];
        LinearLayout linearLayout = (LinearLayout) os[3];
        TextView textView = (TextView) os[1];
        dirtyFlags = -1L;
        ((ConstraintLayout) os[0]).setTag(null);
        setRootTag(view);
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * Passes the field count straight up; onFieldChange refuses every field whatever the count.
     */
    public ItemLottieBindingImpl(int localFieldCount, View view, Object obj) {
        super(localFieldCount, view, obj);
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
            dirtyFlags = 1L;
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
        return false;
    }
}
