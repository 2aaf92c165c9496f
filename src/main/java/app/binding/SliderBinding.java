package app.binding;

import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.obtarix.routemap.ui.intro.SliderViewModel;

/**
 * Base for a slide page (activity_intro; IntroActivity holds it as IntroBinding). vm is the only
 * non-final field and may be null, so click handling checks it first. The footer names are the ones
 * IntroActivity reads.
 */
public abstract class SliderBinding extends ViewDataBinding {
    public final MaterialCardView card;
    public final ConstraintLayout footerContainer;
    public final TextView primaryText;
    public final ConstraintLayout rootLayout;
    public final TextView footerDescription;
    public final TextView footerTitle;
    public SliderViewModel vm;
    public final VideoView videoView;

    /**
     * Parameter order is card, footer container, root, primary text, footer description, footer
     * title, video. Callers must keep this order.
     */
    public SliderBinding(View view, MaterialCardView materialCardView, ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, TextView textView, TextView textView2, TextView textView3, VideoView videoView2) {
        super(null, view, 0);
        this.card = materialCardView;
        this.footerContainer = constraintLayout;
        this.rootLayout = constraintLayout2;
        this.primaryText = textView;
        this.footerDescription = textView2;
        this.footerTitle = textView3;
        this.videoView = videoView2;
    }
}
