/*
 * Stores the row layout and icon view that a data-binding subclass resolves and passes in; it
 * holds no state beyond those two views.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class IconRowBindingBase extends ViewDataBinding {

    public final LinearLayout rowLayout;

    public final ImageView rowIcon;

    public IconRowBindingBase(View view, LinearLayout linearLayout, ImageView imageView) {
        // Declares zero observed local fields, since the subclass registers no observables.
        super(null, view, 0);
        this.rowLayout = linearLayout;
        this.rowIcon = imageView;
    }
}
