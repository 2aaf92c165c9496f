/*
 * Base for a list row with a title, subtitle, icon, action area, progress bar and status text, all
 * supplied by a subclass.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ListItemBinding2 extends ViewDataBinding {
    public final LinearLayout actionLayout;
    public final ImageView iconView;
    public final ProgressBar progressBar;
    public final TextView statusView;
    public final TextView subtitleView;
    public final TextView titleView;

    /**
     * The three TextViews are told apart only by position: title, subtitle, then status after the
     * progress bar. Callers must keep this order.
     */
    public ListItemBinding2(View view, TextView textView, TextView textView2, ImageView imageView, LinearLayout linearLayout, ProgressBar progressBar2, TextView textView3) {
        super(null, view, 0);
        this.titleView = textView;
        this.subtitleView = textView2;
        this.iconView = imageView;
        this.actionLayout = linearLayout;
        this.progressBar = progressBar2;
        this.statusView = textView3;
    }
}
