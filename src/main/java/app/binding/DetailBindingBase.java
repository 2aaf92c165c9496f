/*
 * Holds typed references to the views of a detail layout for a data-binding subclass, which looks
 * the views up and passes them to the constructor. The base only stores them and does no binding
 * work of its own.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class DetailBindingBase extends ViewDataBinding {

    public final TextView titleText;

    public final TextView valueText;

    public final ImageView startIcon;

    public final ImageView endIcon;

    public final TextView subtitleText;

    public final AppCompatImageView actionIcon;

    public final TextView footnoteText;

    public final View dividerTop;

    public final TextView captionText;

    public final TextView badgeText;

    public final ProgressBar progressBar;

    public final View dividerBottom;

    /**
     * Arguments do not follow field order. The fourth is the subtitle, the fifth the end icon, and
     * the seventh the badge, so a subclass must pass the views by position.
     */
    public DetailBindingBase(View view, TextView textView, TextView textView2, ImageView imageView, TextView textView3, ImageView imageView2, TextView textView4, TextView textView5, AppCompatImageView appCompatImageView, ProgressBar progressBar, View view2, View view3, TextView textView6) {
        // Passes no binding component and declares zero observed local fields, so this base sets
        // up no observable slots.
        super(null, view, 0);
        this.titleText = textView;
        this.valueText = textView2;
        this.startIcon = imageView;
        this.subtitleText = textView3;
        this.endIcon = imageView2;
        this.badgeText = textView4;
        this.footnoteText = textView5;
        this.actionIcon = appCompatImageView;
        this.progressBar = progressBar;
        this.dividerTop = view2;
        this.dividerBottom = view3;
        this.captionText = textView6;
    }
}
