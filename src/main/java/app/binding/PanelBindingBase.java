/*
 * Stores the root, two text labels and a divider of a panel layout for a subclass that maps them,
 * such as SummaryItemBinding.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class PanelBindingBase extends ViewDataBinding {

    public final View dividerView;

    public final RelativeLayout panelRoot;

    public final AppCompatTextView subtitleLabel;

    public final AppCompatTextView titleLabel;

    /**
     * The second argument becomes titleLabel and the third subtitleLabel. Zero observed local
     * fields are declared.
     */
    public PanelBindingBase(View view, RelativeLayout relativeLayout, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, View view2) {
        super(null, view, 0);
        this.panelRoot = relativeLayout;
        this.titleLabel = appCompatTextView;
        this.subtitleLabel = appCompatTextView2;
        this.dividerView = view2;
    }
}
