/*
 * Holds the views shared by card layouts that have a card and two icons. Subclasses find the views
 * and pass them up, and the constructor stores them as final fields and calls ViewDataBinding with
 * no component and zero observable fields.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.card.MaterialCardView;

public abstract class CardImagesBinding extends androidx.databinding.ViewDataBinding {

    public static final int DEFAULT_VALUE;
    public final MaterialCardView cardView;
    public final AppCompatImageView startIcon;
    public final AppCompatImageView endIcon;

    static {
        DEFAULT_VALUE = 0;
    }

    public CardImagesBinding(View view, MaterialCardView cardView, AppCompatImageView startIcon, AppCompatImageView endIcon) {
        super(null, view, 0);
        this.cardView = cardView;
        this.startIcon = startIcon;
        this.endIcon = endIcon;
    }
}
