/*
 * Abstract ViewDataBinding base that keeps a parent ViewGroup and a divider view supplied by a
 * subclass, and registers no local fields.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

public abstract class PartialBinding extends ViewDataBinding {
    public final ViewGroup parent;
    public final View divider;

    public PartialBinding(View view, ViewGroup viewGroup, View view2) {
        super(null, view, 0);
        this.parent = viewGroup;
        this.divider = view2;
    }
}
