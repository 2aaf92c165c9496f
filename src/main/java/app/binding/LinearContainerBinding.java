/*
 * Base that stores one LinearLayout from a subclass and declares no observable fields.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class LinearContainerBinding extends ViewDataBinding {
    public final LinearLayout container;

    public LinearContainerBinding(View view, LinearLayout linearLayout) {
        super(null, view, 0);
        this.container = linearLayout;
    }
}
