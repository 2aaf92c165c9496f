/*
 * Maps a search bar layout's views and exposes the edit text, icon, root layout, progress bar and
 * correction text through SearchFieldBinding. The other mapped views are only cast to check their
 * types. mDirtyFlags is the only state: construction and invalidateAll set it to 1 and request a
 * rebind, executeBindings resets it to 0, and hasPendingBindings tells which of these applies.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.obtarix.routemap.R;

public final class SearchBarBinding extends SearchFieldBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public long mDirtyFlags = -1L;

    static {
        // The ids take slots 1 to 9, so mapBindings gets 10; the edit text is at slot 6, the
        // progress bar at 8 and the correction text at 7.
        sViewsWithIds.put(R.id.outerLayout, 1);
        sViewsWithIds.put(R.id.iconView, 2);
        sViewsWithIds.put(R.id.innerLayout, 3);
        sViewsWithIds.put(R.id.footerTitle, 4);
        sViewsWithIds.put(R.id.footerDescription, 5);
        sViewsWithIds.put(R.id.editText, 6);
        sViewsWithIds.put(R.id.correctionTextView, 7);
        sViewsWithIds.put(R.id.progressBar, 8);
        sViewsWithIds.put(R.id.borderImageView, 9);
    }

    public SearchBarBinding(View root) {
        this(root, androidx.databinding.ViewDataBinding.mapBindings(null, root, 10, null, sViewsWithIds));
    }

    private SearchBarBinding(View root, Object[] objects) {
        // The root from slot 0 becomes layoutRoot and the icon comes from slot 2; the other
        // arguments use the slots listed above.
        super(root,(EditText) objects[6],(ImageView) objects[2],(ConstraintLayout) objects[0],(ProgressBar) objects[8],(TextView) objects[7]);
        // type checks on the mapped views
        ConstraintLayout outerLayout = (ConstraintLayout) objects[1];
        ConstraintLayout innerLayout = (ConstraintLayout) objects[3];
        AppCompatImageView borderImageView = (AppCompatImageView) objects[9];
        TextView secondLabel = (TextView) objects[5];
        TextView firstLabel = (TextView) objects[4];
        // Clears the root's tag, since layoutRoot is the slot 0 root, before setRootTag records
        // this binding on it.
        this.layoutRoot.setTag(null);
        setRootTag(root);
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        // The lock matches the one in hasPendingBindings and invalidateAll, so the three methods
        // see each other's writes.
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
        // No variable id is accepted, so any call to set a variable returns false.
        return false;
    }
}
