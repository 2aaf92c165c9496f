/*
 * Binds a layout whose root is itself a card, and passes that root up to CardOnlyBinding as
 * cardView. The three other mapped views are only cast to check their types. With no variables,
 * mDirtyFlags is the whole state: construction and invalidateAll set it to 1, executeBindings
 * clears it, and hasPendingBindings reads it, each under the object's lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.card.MaterialCardView;
import com.obtarix.routemap.R;

public final class CardTextBinding3 extends CardOnlyBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public long mDirtyFlags = -1L;

    static {
        // Slots 1 to 3 hold a thumbnail, a text view and a nested card; mapBindings gets 4 to cover
        // the root slot as well.
        sViewsWithIds.put(R.id.thumbnailView, 1);
        sViewsWithIds.put(R.id.footerTitle, 2);
        sViewsWithIds.put(R.id.innerCard, 3);
    }

    public CardTextBinding3(View root) {
        this(root, androidx.databinding.ViewDataBinding.mapBindings(null, root, 4, null, sViewsWithIds));
    }

    private CardTextBinding3(View root, Object[] objects) {
        // Slot 0 is the root, so the card field is the root view itself, and clearing its tag
        // below clears the root's tag.
        super(root,(MaterialCardView) objects[0]);
        // type checks on the mapped views
        AppCompatImageView thumbnail = (AppCompatImageView) objects[1];
        TextView text1 = (TextView) objects[2];
        MaterialCardView innerCard = (MaterialCardView) objects[3];
        this.cardView.setTag(null);
        setRootTag(root);
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        // Schedules the first binding pass; until that pass runs, hasPendingBindings returns true.
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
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
            if (mDirtyFlags == 0)
                return false;
        }
        return true;
    }

    @Override
    public final boolean setVariable(int localFieldId, Object object) {
        return false;
    }
}
