/*
 * Holds the views of a route search panel plus a view model for a subclass to bind from. The views
 * are a card, a search field, two icons, a status text, a progress bar, a button row and a route
 * list. The constructor only stores them; the binding work is in the subclass.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.obtarix.routemap.ui.main.MainViewModel;

public abstract class RouteInputBinding extends ViewDataBinding {
    public final MaterialCardView cardView;
    public final EditText searchInput;
    public final AppCompatImageView startIcon;
    /**
     * endIcon is the icon whose drawable the subclass swaps according to the step count.
     */
    public final AppCompatImageView endIcon;
    public final TextView statusText;
    public final ProgressBar progressBar;
    public final LinearLayout buttonLayout;
    public final RecyclerView routeList;
    /**
     * Not final, so it can be set after construction; executeBindings reads it once per pass and
     * treats null as a step count of zero.
     */
    public MainViewModel viewModel;

    public RouteInputBinding(View view, MaterialCardView materialCardView, EditText editText, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, TextView textView, ProgressBar progressBar, LinearLayout linearLayout, RecyclerView recyclerView) {
        // One local field slot, which the subclass uses as field 0 to watch the view model's step
        // count.
        super(null, view, 1);
        this.cardView = materialCardView;
        this.searchInput = editText;
        this.startIcon = appCompatImageView;
        this.endIcon = appCompatImageView2;
        this.statusText = textView;
        this.progressBar = progressBar;
        this.buttonLayout = linearLayout;
        this.routeList = recyclerView;
    }
}
