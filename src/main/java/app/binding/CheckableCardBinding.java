/*
 * Base that holds seven views of a checkable card row, all passed in by a subclass. No data
 * variables or listeners are set here.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

public abstract class CheckableCardBinding extends ViewDataBinding {
    public final AppCompatCheckBox checkBox;
    public final MaterialCardView card;
    public final View divider;
    public final TextView detailView;
    public final RelativeLayout layout;
    public final TextView subtitleView;
    public final AppCompatTextView titleView;

    /**
     * Arguments come in an order unlike the field list: root RelativeLayout, check box, title,
     * card, subtitle, detail, divider. A subclass that swaps the two TextView arguments still
     * compiles but fills the wrong fields.
     */
    public CheckableCardBinding(View view, RelativeLayout relativeLayout, AppCompatCheckBox appCompatCheckBox, AppCompatTextView appCompatTextView, MaterialCardView materialCardView, TextView textView, TextView textView2, View view2) {
        super(null, view, 0);
        this.layout = relativeLayout;
        this.checkBox = appCompatCheckBox;
        this.titleView = appCompatTextView;
        this.card = materialCardView;
        this.subtitleView = textView;
        this.detailView = textView2;
        this.divider = view2;
    }
}
