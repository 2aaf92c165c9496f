/*
 * Holds a card layout's root RelativeLayout, label text, MaterialCardView and divider as final
 * fields, which a concrete binding fills from its mapped views. The super call passes no
 * data-binding component and no observable fields.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

public abstract class AbstractCardBinding extends ViewDataBinding {
    // Layout view field
    public final RelativeLayout rootLayout;

    // Inner layout field
    public final AppCompatTextView labelView;

    // Inner layout field
    public final MaterialCardView cardView;

    // Inner layout field
    public final View dividerView;

    public AbstractCardBinding(View view, RelativeLayout rl,
            AppCompatTextView atv, MaterialCardView mcv, View divider) {

        // Zero observable slots, so a subclass has nothing to register.
        super(null, view, 0);

        // Initialize layout view fields
        this.rootLayout = rl;
        this.labelView = atv;
        this.cardView = mcv;
        this.dividerView = divider;
    }
}
