/*
 * Declares the view fields and the view-model slot of the model screen binding;
 * ModelControlsBindingImpl maps the layout and passes twelve views in. The constructor only stores
 * them, while the subclass observes the view model and handles clicks.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.ar.sceneform.SceneView;
import com.obtarix.routemap.ui.threeD.ModelViewModel;

public abstract class ModelScreenBindingBase extends ViewDataBinding {

    public final ConstraintLayout controlsLayout;

    public final ImageView imageTop;

    public final ImageView imageMiddle;

    public final ImageView imageBottom;

    public final RecyclerView thumbnailList;

    public final RecyclerView routeList;

    public final TextView statusText;

    public final TextView titleText;

    public final FrameLayout sceneContainer;

    public final LinearLayout toolbarLayout;

    public final ProgressBar loadingBar;

    public final SceneView sceneView;

    /**
     * Assigning it triggers nothing by itself. The tab index is only observed after a pass under
     * mask 7, such as the one that follows invalidateAll.
     */
    public ModelViewModel viewModel;

    /**
     * Positional: the tenth view is titleText and the twelfth statusText, with the scene view
     * between them.
     */
    public ModelScreenBindingBase(View view, FrameLayout frameLayout, LinearLayout linearLayout, ImageView imageView, ImageView imageView2, ImageView imageView3, ConstraintLayout constraintLayout, RecyclerView recyclerView, ProgressBar progressBar, RecyclerView recyclerView2, TextView textView, SceneView sceneView, TextView textView2) {
        // Declares one observed local field, the slot with id 0 that the subclass uses for the tab
        // index LiveData.
        super(null, view, 1);
        this.sceneContainer = frameLayout;
        this.toolbarLayout = linearLayout;
        this.imageTop = imageView;
        this.imageMiddle = imageView2;
        this.imageBottom = imageView3;
        this.controlsLayout = constraintLayout;
        this.thumbnailList = recyclerView;
        this.loadingBar = progressBar;
        this.routeList = recyclerView2;
        this.titleText = textView;
        this.sceneView = sceneView;
        this.statusText = textView2;
    }
}
