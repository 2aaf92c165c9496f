package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

/**
 * Holds a single ViewPager. It has no variables, so each pass only clears the flags.
 */
public final class PagerBinding extends androidx.databinding.ViewDataBinding {

    public final ViewPager viewPager;
    public long pendingFlags;

    /**
     * Built by the mapper for item_style_pro_card: a slot count of 1 and no id table, so index 0,
     * the root, is the only slot and must be the ViewPager.
     */
    public PagerBinding(View view) {
        this(view, (ViewPager) ViewDataBinding.mapBindings(null, view, 1, null, null)[0]);
        pendingFlags = -1L;
        viewPager.setTag(null);
        setRootTag(view);
        synchronized (this) {
            pendingFlags = 1L;
        }
        requestRebind();
    }

    public PagerBinding(View rootView, ViewPager viewPager) {
        // No observed fields and no component.
        super(null, rootView, 0);
        this.viewPager = viewPager;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            pendingFlags = 1L;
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

    @Override
    public final void executeBindings() {
        synchronized(this) {
            pendingFlags = 0;
        }
    }
}
