/*
 * Holds an ImageView and a TextView given once by a subclass. The zero passed to ViewDataBinding
 * means the binding observes no fields.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class IconTextBinding extends ViewDataBinding {
    public final ImageView iconView;
    public final TextView textView;

    public IconTextBinding(View view, ImageView appCompatImageView, TextView textView2) {
        super(null, view, 0);
        this.iconView = appCompatImageView;
        this.textView = textView2;
    }
}
