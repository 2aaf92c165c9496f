/*
 * Base for a RelativeLayout screen with a divider, a body LinearLayout and an AppCompatTextView
 * title, all passed in by a subclass.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class RelativeTextBinding extends ViewDataBinding {
    public final LinearLayout bodyLayout;
    public final View divider;
    public final RelativeLayout layout;
    public final AppCompatTextView titleView;

    /**
     * The divider and body come before the root layout and title, which differs from the order of
     * the field assignments below.
     */
    public RelativeTextBinding(View view, View view2, LinearLayout linearLayout, RelativeLayout relativeLayout, AppCompatTextView appCompatTextView) {
        super(null, view, 0);
        this.layout = relativeLayout;
        this.titleView = appCompatTextView;
        this.bodyLayout = linearLayout;
        this.divider = view2;
    }
}
