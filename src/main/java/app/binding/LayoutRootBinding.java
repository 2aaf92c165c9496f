/*
 * Base for layouts that expose only their ConstraintLayout root; the subclass passes the root in
 * and it is stored as layoutRoot.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class LayoutRootBinding extends androidx.databinding.ViewDataBinding {

    public final ConstraintLayout layoutRoot;

    public LayoutRootBinding(View root, ConstraintLayout layoutRoot) {
        super(null, root, 0);
        this.layoutRoot = layoutRoot;
    }
}
