/*
 * Base for layouts whose only exposed view is a card; the subclass passes the card in and it is
 * kept as a final field.
 */
package app.binding;

import android.view.View;

import com.google.android.material.card.MaterialCardView;

public abstract class CardOnlyBinding extends androidx.databinding.ViewDataBinding {

    public final MaterialCardView cardView;

    public CardOnlyBinding(View root, MaterialCardView cardView) {
        super(null, root, 0);
        this.cardView = cardView;
    }
}
