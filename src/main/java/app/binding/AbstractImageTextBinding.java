/*
 * Keeps an icon ImageView and a caption TextView for a layout with no observable data; a subclass
 * passes in the views found in the inflated layout.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractImageTextBinding extends ViewDataBinding {
    // Layout view field
    public final ImageView iconView;

    // Layout view field
    public final TextView captionView;

    /**
     * Passed as the observable field count to the base binding.
     */
    public static final int noFlags = 0;

    public AbstractImageTextBinding(View view, ImageView iv, TextView tv) {
        super(null, view, noFlags);
        this.iconView = iv;
        this.captionView = tv;
    }
}
