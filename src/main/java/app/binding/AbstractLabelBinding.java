/*
 * Base binding for a label layout that exposes its text view, the LinearLayout holding its content
 * and a divider, with no observable data fields; a subclass must supply the views in this
 * constructor's order.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractLabelBinding extends ViewDataBinding {
    // Layout view field
    public final AppCompatTextView labelView;

    // Inner layout field
    public final LinearLayout containerLayout;

    // Divider view field
    public final View dividerView;

    public AbstractLabelBinding(View view, AppCompatTextView atv,
            LinearLayout ll, View divider) {

        super(null, view, 0);

        // Initialize layout view fields
        this.labelView = atv;
        this.containerLayout = ll;
        this.dividerView = divider;
    }
}
