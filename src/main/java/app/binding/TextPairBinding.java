/*
 * Base holding a label TextView and a value TextView from a subclass, label first. Passing the two
 * swapped still compiles.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TextPairBinding extends ViewDataBinding {
    public static final int UNSET = 0;
    public final TextView labelView;
    public final TextView valueView;

    public TextPairBinding(View view, TextView textView, TextView textView2) {
        super(null, view, 0);
        this.labelView = textView;
        this.valueView = textView2;
    }
}
