package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Base binding that exposes only the root ConstraintLayout.
 */
public abstract class LayoutRootBinding extends androidx.databinding.e_2 {

    public final ConstraintLayout layoutRoot;

    public LayoutRootBinding(View root, ConstraintLayout layoutRoot) {
        super(0, root, null);
        this.layoutRoot = layoutRoot;
    }
}
