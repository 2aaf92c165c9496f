package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.e_2;

import com.google.android.material.card.MaterialCardView;
import com.obtarix.routemap.R;

public final class ItemCardBinding extends CardOnlyBinding {

    /**
     * Maps view ids to slots in the bindings array. Slot 0 is the root view.
     */
    public static final SparseIntArray idIndexMap;
    public long dirtyFlags = -1L;

    static {
        SparseIntArray map = new SparseIntArray();
        idIndexMap = map;
        map.put(R.id.card, 1);
        idIndexMap.put(R.id.icon, 2);
        idIndexMap.put(R.id.version, 3);
    }

    public ItemCardBinding(View view) {
        // The array size 4 covers the root plus the three mapped ids.
        this(view, e_2.F(view, 4, idIndexMap));
    }

    private ItemCardBinding(View view, Object[] bindings) {
        super(view, (MaterialCardView) bindings[0]);
        AppCompatImageView imageView = (AppCompatImageView) bindings[1];
        TextView textView = (TextView) bindings[2];
        MaterialCardView cardView = (MaterialCardView) bindings[3];
        // Clears the root's tag once the binding has taken its views.
        this.card.setTag(null);
        K(view);
        synchronized (this) {
            // A nonzero value marks the binding as needing its first pass. This happens before I()
            // runs.
            this.dirtyFlags = 1L;
        }
        I();
    }

    @Override // androidx.databinding.e_2
    public final void C() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.e_2
    public final boolean D() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.e_2
    public final boolean G(int i, Object obj) {
        return false;
    }
}
