/*
 * Binds a tutorial layout holding an animation view, a drag layout and a text. The constructor
 * maps four slots and casts three of them only to check their types. It then clears the tag on
 * slot 0, attaches itself to the root and asks for one pass. No variable or field is bound, so
 * executeBindings just resets dirtyFlags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.obtarix.routemap.R;

public final class LottieItemBindingImpl extends ViewBindingBase {
    public static final SparseIntArray viewIds;
    public long dirtyFlags = -1;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIds = sparseIntArray;
        sparseIntArray.put(R.id.tutorialText, 1);
        viewIds.put(R.id.animationView, 2);
        viewIds.put(R.id.dragLayout, 3);
    }

    public LottieItemBindingImpl(View view) {
        // The super call takes no views, so mapping can follow it. The 0 is passed on as the local
        // field count.
        super(0, view, null);
        Object[] os = ViewDataBinding.mapBindings(null, view, 4, null, viewIds);
        // views with ids that the binding does not keep
        LottieAnimationView animationView = (LottieAnimationView) os[2];
        LinearLayout linearLayout = (LinearLayout) os[3];
        TextView textView = (TextView) os[1];
        ((ConstraintLayout) os[0]).setTag(null);
        // Stores this binding on the root view. dirtyFlags then goes to 1, so the pass requested
        // next finds work pending.
        setRootTag(view);
        synchronized (this) {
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
        return false;
    }
}
