/*
 * Base for a header row with a RelativeLayout root, a content LinearLayout, an AppCompatImageView
 * icon and a divider view, all passed in by a subclass.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class RouteHeaderBinding extends ViewDataBinding {
    public final LinearLayout contentLayout;
    public final View divider;
    public final AppCompatImageView iconView;
    public final RelativeLayout layout;

    /**
     * Arguments run root, content layout, icon, then divider, which is a plain View.
     */
    public RouteHeaderBinding(View view, RelativeLayout relativeLayout, LinearLayout linearLayout, AppCompatImageView appCompatImageView, View view2) {
        super(null, view, 0);
        this.layout = relativeLayout;
        this.contentLayout = linearLayout;
        this.iconView = appCompatImageView;
        this.divider = view2;
    }
}
