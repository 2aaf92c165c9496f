/*
 * Base binding that exposes one title TextView and registers no observable fields.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractTitleBinding extends ViewDataBinding {
    // Layout view field
    public final TextView titleView;

    /**
     * Observable field count handed to the base constructor.
     */
    public static final int noFlags = 0;

    public AbstractTitleBinding(View view, TextView tv) {
        super(null, view, noFlags);
        this.titleView = tv;
    }
}
