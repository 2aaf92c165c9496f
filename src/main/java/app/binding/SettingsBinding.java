/*
 * Abstract base for a settings screen binding. It stores fifteen views from a subclass as public
 * final fields, in the order of the constructor's arguments, and holds a mutable SettingsViewModel
 * reference. The root view passed first goes only to ViewDataBinding and is not kept in a field of
 * its own. The super call registers no local fields, so this class observes nothing by itself.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.obtarix.routemap.ui.settings.SettingsViewModel;

public abstract class SettingsBinding extends ViewDataBinding {
    public final TextView title;
    public final TextView subtitle;
    public final ComposeView composeView;
    public final MaterialCardView card;
    public final ConstraintLayout row1;
    public final ConstraintLayout row2;
    public final ImageView icon;
    public final View divider;
    public final MaterialSwitch toggle;
    public final ShapeableImageView avatar;
    public final ProgressBar progress;
    public final TextView label;
    public final TextView caption;
    public final TextView badge;
    public final View spacer;
    /**
     * Not final and not set in the constructor, so it stays null until something assigns it.
     */
    public SettingsViewModel viewModel;

    /**
     * Each view argument after the root fills the field at the same position: view2 becomes
     * divider and view3 becomes spacer.
     */
    public SettingsBinding(View view, TextView textView, TextView textView2, ComposeView composeView, MaterialCardView materialCardView, ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, ImageView imageView, View view2, MaterialSwitch materialSwitch, ShapeableImageView shapeableImageView, ProgressBar progressBar, TextView textView3, TextView textView4, TextView textView5, View view3) {
        // Passes a null binding component and 0 local field ids to ViewDataBinding.
        super(null, view, 0);
        this.title = textView;
        this.subtitle = textView2;
        this.composeView = composeView;
        this.card = materialCardView;
        this.row1 = constraintLayout;
        this.row2 = constraintLayout2;
        this.icon = imageView;
        this.divider = view2;
        this.toggle = materialSwitch;
        this.avatar = shapeableImageView;
        this.progress = progressBar;
        this.label = textView3;
        this.caption = textView4;
        this.badge = textView5;
        this.spacer = view3;
    }
}
