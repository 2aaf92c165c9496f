package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.card.MaterialCardView;

import app.gallery.KeyCount;

/**
 * Base for a card that shows a KeyCount. The model is read by executeBindings in subclasses when
 * they bind.
 */
public abstract class CardItemBinding extends androidx.databinding.ViewDataBinding {

    public final AppCompatImageView iconView;
    public final TextView labelView;
    public final MaterialCardView outerCard;
    public final MaterialCardView innerCard;
    /**
     * This may be null. Subclasses then bind a count of 0 and a null key.
     */
    public KeyCount model;

    public CardItemBinding(View rootView,
        MaterialCardView outerCard,
            AppCompatImageView iconView, TextView labelView, MaterialCardView innerCard) {
        super(null, rootView, 0);
        this.outerCard = outerCard;
        this.iconView = iconView;
        this.labelView = labelView;
        this.innerCard = innerCard;
    }
}
