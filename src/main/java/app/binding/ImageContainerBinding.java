/*
 * Base that keeps a LinearLayout container and an ImageView from a subclass, with no binding
 * component and no observable fields.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class ImageContainerBinding extends ViewDataBinding {
    public final LinearLayout container;
    public final ImageView imageView;

    public ImageContainerBinding(View view, LinearLayout linearLayout, ImageView imageView2) {
        super(null, view, 0);
        this.container = linearLayout;
        this.imageView = imageView2;
    }
}
