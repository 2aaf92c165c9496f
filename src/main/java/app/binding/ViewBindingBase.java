/*
 * Lets subclasses pass the observed local field count first; the constructor reorders the
 * arguments into ViewDataBinding's component, root, count order.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ViewBindingBase extends ViewDataBinding {
    public ViewBindingBase(int i, View view, Object obj) {
        super(obj, view, i);
    }
}
