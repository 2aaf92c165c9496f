package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.e_2;

/**
 * Base holding one LinearLayout. The field is final and set only here.
 */
public abstract class LinearContainerBinding extends e_2 {
    public final LinearLayout container;

    public LinearContainerBinding(View view, LinearLayout linearLayout) {
        super(0, view, null);
        this.container = linearLayout;
    }
}
