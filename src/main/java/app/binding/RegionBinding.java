/*
 * Holds the views of a region screen as final fields, together with a RegionViewModel reference;
 * subclasses find the views and pass them in.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtarix.routemap.ui.region.RegionViewModel;

public abstract class RegionBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Read by the subclass click handler, which does nothing while this field is null.
     */
    public RegionViewModel mViewModel;
    public final ImageView imageView;
    public final TextView titleText;
    public final RecyclerView recyclerView;
    public final LinearLayout container;
    public final View divider;

    public RegionBinding(View root, ImageView imageView, TextView titleText, RecyclerView recyclerView, LinearLayout container, View divider) {
        super(null, root, 0);
        this.imageView = imageView;
        this.titleText = titleText;
        this.recyclerView = recyclerView;
        this.container = container;
        this.divider = divider;
    }
}
