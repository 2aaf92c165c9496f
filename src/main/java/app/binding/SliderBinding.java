package app.binding;

import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.e_2;

import com.google.android.material.card.MaterialCardView;
import com.obtarix.routemap.ui.intro.SliderViewModel;

/**
 * Base for a slide page. viewModel is the only non-final field and may be null, so click handling
 * checks it first.
 */
public abstract class SliderBinding extends e_2 {
    public final MaterialCardView card;
    public final ConstraintLayout contentLayout;
    public final TextView primaryText;
    public final ConstraintLayout rootLayout;
    public final TextView secondaryText;
    public final TextView titleView;
    public SliderViewModel viewModel;
    public final VideoView videoView;

    /**
     * Parameter order is card, content, root, primary text, secondary text, title, video. Callers
     * must keep this order.
     */
    public SliderBinding(View view, MaterialCardView materialCardView, ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, TextView textView, TextView textView2, TextView textView3, VideoView videoView2) {
        super(0, view, null);
        this.card = materialCardView;
        this.contentLayout = constraintLayout;
        this.rootLayout = constraintLayout2;
        this.primaryText = textView;
        this.secondaryText = textView2;
        this.titleView = textView3;
        this.videoView = videoView2;
    }
}
