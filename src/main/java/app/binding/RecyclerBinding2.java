/*
 * Base that keeps one RecyclerView from a subclass, with no binding component and no observable
 * fields.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerBinding2 extends ViewDataBinding {
    public static final int UNSET = 0;
    public final RecyclerView recyclerView;

    public RecyclerBinding2(View view, RecyclerView recyclerView2) {
        super(null, view, 0);
        this.recyclerView = recyclerView2;
    }
}
