/*
 * Declares the view fields and the view-model slot of the main map screen binding.
 * MainScreenBindingImpl maps the layout, passes twenty-five views to the constructor and fills the
 * one non-final view field itself. The constructor only stores views, and clicks read viewModel
 * when they happen, so the screen code can assign it after construction.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.mapbox.maps.MapView;
import com.obtarix.routemap.ui.main.MainViewModel;

public abstract class MainScreenBinding extends ViewDataBinding {

    public final AppCompatImageView actionButton;

    public final ConstraintLayout bottomLayout;

    public final LinearLayout buttonRow;

    public final AppCompatImageView iconMiddle;

    public final AppCompatImageView iconStart;

    /** The undo button (MainClickListener 20); set by the subclass from its array slot nine. */
    public AppCompatImageView redoButton;

    /**
     * Not final and not taken by setVariable. The subclass reads it on each click, and while it is
     * null those clicks do nothing.
     */
    public MainViewModel viewModel;

    /**
     * Parameter order does not follow field names. The first view is composeTop, the third
     * composeBottom, the fourth ConstraintLayout is bottomLayout, and the last image view is
     * actionButton, so callers must match by position.
     */
    public MainScreenBinding(View view, ComposeView composeView, TextView textView, ComposeView composeView2, ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, ConstraintLayout constraintLayout3, ConstraintLayout constraintLayout4, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, View view2, AppCompatImageView appCompatImageView3, ConstraintLayout constraintLayout5, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, MapView mapView, LinearLayout linearLayout4, ProgressBar progressBar, AppCompatImageView appCompatImageView4, AppCompatImageView appCompatImageView5, AppCompatImageView appCompatImageView6, TextView textView2, TextView textView3, AppCompatImageView appCompatImageView7, View view3) {
        // Zero observed local fields, since the subclass registers no LiveData or observable.
        super(null, view, 0);
        this.composeTop = composeView;
        this.titleText = textView;
        this.composeBottom = composeView2;
        this.headerLayout = constraintLayout;
        this.infoLayout = constraintLayout2;
        this.controlsLayout = constraintLayout3;
        this.bottomLayout = constraintLayout4;
        this.backButton = appCompatImageView;
        this.shareButton = appCompatImageView2;
        this.dividerTop = view2;
        this.menuButton = appCompatImageView3;
        this.routeLayout = constraintLayout5;
        this.zoomLayout = linearLayout;
        this.listLayout = linearLayout2;
        this.buttonRow = linearLayout3;
        this.mapView = mapView;
        this.footerLayout = linearLayout4;
        this.loadingBar = progressBar;
        this.iconStart = appCompatImageView4;
        this.iconMiddle = appCompatImageView5;
        this.iconEnd = appCompatImageView6;
        this.labelPrimary = textView2;
        this.labelSecondary = textView3;
        this.actionButton = appCompatImageView7;
        this.dividerBottom = view3;
    }

    public final AppCompatImageView backButton;

    public final ConstraintLayout controlsLayout;

    public final ComposeView composeBottom;

    public final ComposeView composeTop;

    public final View dividerBottom;

    public final View dividerTop;

    public final LinearLayout footerLayout;

    public final ConstraintLayout headerLayout;

    public final AppCompatImageView iconEnd;

    public final ConstraintLayout infoLayout;

    public final LinearLayout listLayout;

    public final TextView labelPrimary;

    public final TextView labelSecondary;

    public final ProgressBar loadingBar;

    public final AppCompatImageView menuButton;

    public final MapView mapView;

    public final ConstraintLayout routeLayout;

    public final AppCompatImageView shareButton;

    public final TextView titleText;

    public final LinearLayout zoomLayout;
}
