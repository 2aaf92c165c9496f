package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.e_2;

/**
 * Binding for a row layout with no variables, so only the initial pass ever runs and it binds
 * nothing.
 */
public final class RouteItemBinding2 extends RouteHeaderBinding {

    public static final SparseIntArray viewIds;
    public long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIds = sparseIntArray;
        sparseIntArray.put(2131363345, 1);
        sparseIntArray.put(2131362599, 2);
        sparseIntArray.put(2131362242, 3);
        sparseIntArray.put(2131362233, 4);
    }

    public RouteItemBinding2(View view) {
        // Asks for five slots: index zero is the root and indices one to four come from the id
        // table above.
        Object[] objectsF = e_2.F(view, 5, viewIds);
        super(view, (RelativeLayout) objectsF[0], (LinearLayout) objectsF[4], (AppCompatImageView) objectsF[3], (View) objectsF[1]);
        // Starts with every bit set so the binding counts as dirty until the constructor narrows
        // it to bit one.
        this.dirtyFlags = -1L;
        this.itemRoot.setTag(null);
        K(view);
        synchronized (this) {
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

    /**
     * No variables exist here, so every set request is refused.
     */
    @Override // androidx.databinding.e_2
    public final boolean G(int i, Object obj) {
        return false;
    }
}
