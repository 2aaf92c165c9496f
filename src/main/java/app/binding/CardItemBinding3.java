/*
 * Holds a card row's container, label, card and divider as final fields that a subclass fills
 * once.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

public abstract class CardItemBinding3 extends ViewDataBinding {
    public final RelativeLayout container;
    public final AppCompatTextView label;
    public final MaterialCardView cardView;
    public final View dividerView;

    /**
     * Parameters map to fields in order: container, label, cardView, dividerView. Each is stored
     * exactly as passed.
     */
    public CardItemBinding3(View view, RelativeLayout relativeLayout, AppCompatTextView appCompatTextView, MaterialCardView materialCardView, View view2) {
        // Zero local fields, so onFieldChange can never be asked about a field.
        super(null, view, 0);
        this.container = relativeLayout;
        this.label = appCompatTextView;
        this.cardView = materialCardView;
        this.dividerView = view2;
    }
}
