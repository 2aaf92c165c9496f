/*
 * Abstract base binding that holds the five views of a list screen (title, image, progress bar,
 * list and divider) as final fields for subclass bindings; it adds no variables and no rebind
 * logic.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerBinding extends androidx.databinding.ViewDataBinding {
    public final ImageView imageView;
    public final View divider;
    public final ProgressBar progressBar;
    public final TextView titleView;
    public final RecyclerView recyclerView;
    public RecyclerBinding(View rootView,
        TextView titleView,
            ImageView imageView, ProgressBar progressBar, RecyclerView recyclerView, View divider) {
        // Passes no binding component and zero local observable fields.
        super(null, rootView, 0);
        this.titleView = titleView;
        this.imageView = imageView;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.divider = divider;
    }

}
