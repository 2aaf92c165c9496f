package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.e_2;

/**
 * Base for a row holding one layout and one icon.
 */
public abstract class IconRowBindingBase extends e_2 {

    public final LinearLayout rowLayout;

    public final ImageView rowIcon;

    public IconRowBindingBase(View view, LinearLayout linearLayout, ImageView imageView) {
        super(0, view, (Object) null);
        this.rowLayout = linearLayout;
        this.rowIcon = imageView;
    }
}
