package app.binding;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Holds a single ViewPager. It has no variables, so each pass only clears the flags.
 */
public final class PagerBinding extends androidx.databinding.e_2 {

    public final ViewPager viewPager;
    public long pendingFlags;

    public PagerBinding(View rootView, ViewPager viewPager) {
        // No observed fields and no component.
        super(0, rootView, null);
        this.viewPager = viewPager;
    }

    @Override
    public final boolean D() {
        synchronized(this) {
            if (pendingFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean G(int variableId, Object variable)  {
        boolean variableSet = true;
            variableSet = false;
        return variableSet;
    }

    @Override
    public final void C() {
        synchronized(this) {
            pendingFlags = 0;
        }
    }
}
