/*
 * Base binding for a row layout with a root RelativeLayout, a LinearLayout container, a label and
 * a divider; it registers no observable fields.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractRowBinding extends ViewDataBinding {
    // Layout view field
    public final RelativeLayout rootLayout;

    // Inner layout field
    public final LinearLayout containerLayout;

    // Inner layout field
    public final AppCompatTextView labelView;

    // Divider view field
    public final View dividerView;

    /**
     * The parameters do not follow the field order: the divider comes second and the root layout
     * fourth, and because view and divider are both View, swapping them would still compile.
     */
    public AbstractRowBinding(View view, View divider, LinearLayout ll, RelativeLayout rl,
            AppCompatTextView atv) {

        super(null, view, 0);

        // Initialize layout view fields
        this.rootLayout = rl;
        this.containerLayout = ll;
        this.labelView = atv;
        this.dividerView = divider;
    }
}
