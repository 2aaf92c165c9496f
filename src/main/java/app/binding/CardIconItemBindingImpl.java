/*
 * Binds a layout of two cards and an icon. The view constructor maps five slots, passes the two
 * cards and the icon to CardPairBinding, attaches itself to the root and asks for one pass. The
 * layout has no variables or observed fields, so every pass only clears dirtyFlags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.obtarix.routemap.R;

public final class CardIconItemBindingImpl extends CardPairBinding {
    public static final SparseIntArray viewIds;
    /**
     * Java sets this to -1 only after the super constructor returns. The constructor body then
     * sets it to 1, and any nonzero value means a pass is pending.
     */
    public long dirtyFlags = -1;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIds = sparseIntArray;
        sparseIntArray.put(R.id.resolutionTitle, 1);
        viewIds.put(R.id.secondCard, 2);
        viewIds.put(R.id.firstCard, 3);
        viewIds.put(R.id.resolutionIcon, 4);
    }

    public CardIconItemBindingImpl(View view) {
        // Five slots, 0 to 4. Mapping runs inside the this call, before super, so the views it
        // finds can fill the base's final fields.
        this(view, ViewDataBinding.mapBindings(null, view, 5, null, viewIds));
    }

    private CardIconItemBindingImpl(View view, Object[] os) {
        // Slot 3 becomes firstCard and slot 2 becomes secondCard. A view of another type throws
        // ClassCastException here.
        super(view, (MaterialCardView) os[3], (MaterialCardView) os[2], (ImageView) os[4]);
        // view with an id that the binding does not keep
        TextView textView = (TextView) os[1];
        ((ConstraintLayout) os[0]).setTag(null);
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
