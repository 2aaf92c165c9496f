/*
 * Abstract base for a screen binding that keeps five views found by a subclass: a FrameLayout
 * container, an image, two LinearLayouts and a RecyclerView. It calls the ViewDataBinding
 * constructor with no binding component and zero local field ids, so it observes nothing. The
 * subclass supplies the views and the binding lifecycle.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class LayoutBinding extends ViewDataBinding {
    public final FrameLayout container;
    public final ImageView image;
    public final LinearLayout panelLayout;
    public final RecyclerView recyclerView;
    public final LinearLayout footer;

    public LayoutBinding(View view, FrameLayout frameLayout, ImageView imageView, LinearLayout linearLayout, RecyclerView recyclerView, LinearLayout linearLayout2) {
        super(null, view, 0);
        this.container = frameLayout;
        this.image = imageView;
        this.panelLayout = linearLayout;
        this.recyclerView = recyclerView;
        this.footer = linearLayout2;
    }
}
