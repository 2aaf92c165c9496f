/*
 * Binds a list row layout of a root ConstraintLayout, a guideline and one TextView, with no
 * variables. mapBindings fills three slots, only the TextView reaches SingleTextBinding, and every
 * rebind pass just clears pendingFlags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.obtarix.routemap.R;

public final class ListItemBinding extends SingleTextBinding {
    /**
     * Slots 1 and 2 are found by id; slot 0 is the root layout and has no entry.
     */
    public static final SparseIntArray viewIndexById = new SparseIntArray();
    public long pendingFlags;

    static {
        viewIndexById.put(R.id.guideline, 1);
        viewIndexById.put(R.id.textView, 2);
    }

    public ListItemBinding(@androidx.annotation.NonNull View rootView) {
        this(
                rootView,
                (Object [])androidx.databinding.ViewDataBinding.mapBindings(null, rootView, 3, null, viewIndexById)
            );
    }
    private ListItemBinding(View rootView,
            Object [] objs) {
        super(rootView,
            (TextView) objs[2]
            );
        // Held at -1 until construction ends so hasPendingBindings stays true throughout.
        this.pendingFlags = -1;
        ((ConstraintLayout) objs[0]).setTag(null);
        setRootTag(rootView);
        synchronized(this) {
            // 0x1 marks the first pass. executeBindings clears it without binding anything.
            this.pendingFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Sets the same 0x1 the constructor uses and asks for a pass; since executeBindings writes
     * nothing, this only makes hasPendingBindings true until that pass runs.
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

    @Override
    public final void executeBindings() {
        synchronized(this) {
            pendingFlags = 0;
        }
    }
}
