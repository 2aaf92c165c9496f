/*
 * Base binding that exposes a list layout's container, icon and RecyclerView. It tracks no
 * observable fields, so its views change only through code that reaches them via these final
 * fields.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractListBinding extends ViewDataBinding {
    // Layout view fields
    public final LinearLayout listContainer;
    public final ImageView iconView;
    public final RecyclerView listView;

    public AbstractListBinding(View view,
            LinearLayout ll, ImageView iv, RecyclerView rv) {

        super(null, view, 0);

        // Initialize layout view fields
        this.listContainer = ll;
        this.iconView = iv;
        this.listView = rv;
    }
}
