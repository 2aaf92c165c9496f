/*
 * Binds the item_style card layout, which declares no variables: the constructor maps four view
 * slots, hands only the root card to CardOnlyBinding and marks the binding dirty. Each later pass
 * only clears pendingFlags, so hasPendingBindings turns false once executeBindings has run.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.obtarix.routemap.R;

public final class CardTitleBinding extends CardOnlyBinding {
    /**
     * Id-to-slot table for mapBindings; slot 0, the root card, has no entry and is cast from
     * bindings[0].
     */
    public static final SparseIntArray viewIndexById = new SparseIntArray();

    static {
        viewIndexById.put(R.id.thumbnailView, 1);
        viewIndexById.put(R.id.footerTitle, 2);
        viewIndexById.put(R.id.secondImageView, 3);
    }

    /**
     * Dirty bits; zero means no pass is pending. Read and written only under this object's lock.
     */
    public long pendingFlags;

    /**
     * Built by the mapper for item_style. Four slots: indices 0 to 3. Only the card view goes to
     * the base; the other casts still fail fast if the layout's view types change.
     */
    public CardTitleBinding(View view) {
        this(view, ViewDataBinding.mapBindings(null, view, 4, null, viewIndexById));
    }

    private CardTitleBinding(View view, Object[] bindings) {
        this(view, (MaterialCardView) bindings[0]);
        AppCompatImageView imageView = (AppCompatImageView) bindings[1];
        AppCompatImageView secondImageView = (AppCompatImageView) bindings[3];
        TextView textView = (TextView) bindings[2];
        // Set to -1 while the views are wired so that hasPendingBindings reports work for the
        // whole constructor.
        pendingFlags = -1L;
        // Clears the root card's tag before setRootTag stores this binding on the root view.
        cardView.setTag(null);
        setRootTag(view);
        synchronized (this) {
            // Unlike the other bindings, CardTitleBinding starts with 2L.
            pendingFlags = 2L;
        }
        // Schedules executeBindings for a later pass instead of binding inside the constructor.
        requestRebind();
    }

    public CardTitleBinding(View rootView, MaterialCardView cardView) {
        super(rootView, cardView);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            pendingFlags = 2L;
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

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            variableSet = false;
        return variableSet;
    }

    /**
     * Only resets the dirty bits and writes no view, so which nonzero value was pending makes no
     * difference here.
     */
    @Override
    public final void executeBindings() {
        synchronized(this) {
            pendingFlags = 0;
        }
    }
}
