package app.binding;

import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.e_2;

/**
 * Base holding the parent group and the divider view.
 */
public abstract class PartialBinding extends e_2 {
    public final ViewGroup parent;
    public final View divider;

    public PartialBinding(View view, ViewGroup viewGroup, View view2) {
        super(0, view, null);
        this.parent = viewGroup;
        this.divider = view2;
    }
}
