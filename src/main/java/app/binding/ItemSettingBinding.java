package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.e_2;

import com.obtarix.routemap.R;

/**
 * Binding with four slots: the root in slot 0 and the three ids below.
 */
public final class ItemSettingBinding extends PartialBinding {

    public static final SparseIntArray idIndexMap;
    public long dirtyFlags = -1L;

    static {
        SparseIntArray map = new SparseIntArray();
        idIndexMap = map;
        map.put(R.id.time_span_info, 1);
        idIndexMap.put(R.id.route_name, 2);
        idIndexMap.put(R.id.separator, 3);
    }

    public ItemSettingBinding(View view) {
        // 4 is the root plus the three mapped ids.
        this(view, e_2.F(view, 4, idIndexMap));
    }

    private ItemSettingBinding(View view, Object[] bindings) {
        // The root in slot 0 becomes parent, and the separator in slot 3 becomes divider.
        super(view, (ConstraintLayout) bindings[0], (View) bindings[3]);
        TextView routeName = (TextView) bindings[2];
        TextView timeSpanInfo = (TextView) bindings[1];
        ((ConstraintLayout) parent).setTag(null);
        K(view);
        synchronized (this) {
            // Starts at 2, which is nonzero, so the first pass is pending before I().
            this.dirtyFlags = 2L;
        }
        I();
    }

    @Override // androidx.databinding.e_2
    public final void C() {
        // Resets under the same lock that D() uses.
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
