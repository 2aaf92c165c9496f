/*
 * Holds two MaterialCardViews and an icon that a subclass passes in. Zero local fields means
 * nothing is observed.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

public abstract class CardPairBinding extends ViewDataBinding {
    public final MaterialCardView firstCard;
    public final MaterialCardView secondCard;
    public final ImageView iconView;

    /**
     * The first card argument becomes firstCard and the second becomes secondCard, so swapping the
     * arguments swaps the fields.
     */
    public CardPairBinding(View view, MaterialCardView materialCardView, MaterialCardView materialCardView2, ImageView appCompatImageView) {
        super(null, view, 0);
        this.firstCard = materialCardView;
        this.secondCard = materialCardView2;
        this.iconView = appCompatImageView;
    }
}
