/*
 * Holds a row's RelativeLayout container, divider, label and list layout for a subclass, with zero
 * observed fields.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class TitleItemBinding extends ViewDataBinding {
    public final RelativeLayout container;
    public final View dividerView;
    public final AppCompatTextView label;
    public final LinearLayout listLayout;

    /**
     * Parameter order is divider, list layout, container, label, which does not follow the field
     * order.
     */
    public TitleItemBinding(View view, View view2, LinearLayout linearLayout, RelativeLayout relativeLayout, AppCompatTextView appCompatTextView) {
        super(null, view, 0);
        this.container = relativeLayout;
        this.label = appCompatTextView;
        this.listLayout = linearLayout;
        this.dividerView = view2;
    }
}
