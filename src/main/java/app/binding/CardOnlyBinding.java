package app.binding;

import android.view.View;

import com.google.android.material.card.MaterialCardView;

/**
 * Base binding that exposes only a card view.
 */
public abstract class CardOnlyBinding extends androidx.databinding.e_2 {

    public final MaterialCardView cardView;

    public CardOnlyBinding(View root, MaterialCardView cardView) {
        super(0, root, null);
        this.cardView = cardView;
    }
}
