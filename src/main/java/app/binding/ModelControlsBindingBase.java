/*
 * Holds the views of a row layout with an icon button, a button row, three text views, a progress
 * bar and a divider. A subclass such as SettingsItemBinding maps the layout and passes the views
 * in; this base does no binding of its own.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class ModelControlsBindingBase extends ViewDataBinding {

    public final AppCompatImageView iconButton;

    public final LinearLayout buttonLayout;

    public final TextView labelView;

    public final TextView valueText;

    public final TextView captionText;

    public final RelativeLayout controlsRoot;

    public final ProgressBar progressBar;

    public final View dividerView;

    /**
     * Arguments are stored by position. The fourth is labelView, the sixth valueText and the
     * seventh captionText, which differs from field order.
     */
    public ModelControlsBindingBase(View view, RelativeLayout relativeLayout, AppCompatImageView appCompatImageView, LinearLayout linearLayout, TextView textView, ProgressBar progressBar, TextView textView2, TextView textView3, View view2) {
        // Declares zero observed local fields.
        super(null, view, 0);
        this.controlsRoot = relativeLayout;
        this.iconButton = appCompatImageView;
        this.buttonLayout = linearLayout;
        this.labelView = textView;
        this.progressBar = progressBar;
        this.valueText = textView2;
        this.captionText = textView3;
        this.dividerView = view2;
    }
}
