/*
 * Finds the form layout's views by id and hands the ones FormBinding exposes to its constructor,
 * using the root layout as labelText. The layout has no variables, so mDirtyFlags only tracks
 * whether a binding pass is due. It is 1 after construction or invalidateAll and 0 after
 * executeBindings, and hasPendingBindings reports any nonzero value as pending.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import com.obtarix.routemap.R;

public final class FormLayoutBinding extends FormBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public long mDirtyFlags = -1L;

    static {
        // Slots 1 to 6 are used, so mapBindings gets 7; the edit text is at 5, the subtitle at 2,
        // the image at 3 and the correction text at 6.
        sViewsWithIds.put(R.id.startGuideline, 1);
        sViewsWithIds.put(R.id.subtitle, 2);
        sViewsWithIds.put(R.id.borderImageView, 3);
        sViewsWithIds.put(R.id.innerLayout, 4);
        sViewsWithIds.put(R.id.editText, 5);
        sViewsWithIds.put(R.id.correctionTextView, 6);
    }

    public FormLayoutBinding(View root) {
        this(root, androidx.databinding.ViewDataBinding.mapBindings(null, root, 7, null, sViewsWithIds));
    }

    private FormLayoutBinding(View root, Object[] objects) {
        // The arguments follow the superclass parameter order, not slot order: slots 5, 0, 2, 3
        // and 6. A cast throws ClassCastException if the layout puts a different view type in a
        // slot.
        super(root,(EditText) objects[5],(ConstraintLayout) objects[0],(AppCompatTextView) objects[2],(AppCompatImageView) objects[3],(TextView) objects[6]);
        // type checks on the mapped views
        ConstraintLayout innerLayout = (ConstraintLayout) objects[4];
        Guideline guideline = (Guideline) objects[1];
        // labelText is the root from slot 0, so this clears the root's tag before setRootTag
        // records this binding on it.
        this.labelText.setTag(null);
        setRootTag(root);
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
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
