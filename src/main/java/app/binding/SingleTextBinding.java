/*
 * Abstract base binding that exposes one TextView, supplied by a subclass such as ListItemBinding,
 * as a final field.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

public abstract class SingleTextBinding extends androidx.databinding.ViewDataBinding {
    public SingleTextBinding(View rootView,
        TextView textView) {
        super(null, rootView, 0);
        this.textView = textView;
    }
    public final TextView textView;
}
