/*
 * Holds the views of a row with an input field, for a subclass to set once. They are a container,
 * a left layout, left and right icons, an action icon, the field, a title and a divider, all
 * final.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class TitleRowBinding extends ViewDataBinding {
    public final RelativeLayout container;
    public final LinearLayout leftLayout;
    public final AppCompatImageView leftIcon;
    public final ImageView rightIcon;
    public final AppCompatImageView actionIcon;
    public final EditText inputField;
    public final TextView titleText;
    public final View dividerView;

    /**
     * rightIcon takes a plain ImageView, while the other two icons must be AppCompatImageView.
     * Arguments map to fields in order.
     */
    public TitleRowBinding(View view, RelativeLayout relativeLayout, LinearLayout linearLayout, AppCompatImageView appCompatImageView, ImageView appCompatImageView2, AppCompatImageView appCompatImageView3, EditText editText, TextView textView, View view2) {
        super(null, view, 0);
        this.container = relativeLayout;
        this.leftLayout = linearLayout;
        this.leftIcon = appCompatImageView;
        this.rightIcon = appCompatImageView2;
        this.actionIcon = appCompatImageView3;
        this.inputField = editText;
        this.titleText = textView;
        this.dividerView = view2;
    }
}
