/*
 * Holds the views of a rating form (root layout, caption and subtitle texts, comment input and
 * rating bar) and registers no observable fields on the base binding.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.fuzzproductions.ratingbar.RatingBar;

public abstract class AbstractRatingBinding extends ViewDataBinding {
    // Layout view fields
    public final RelativeLayout rootLayout;
    public final AppCompatTextView captionView;
    public final AppCompatTextView subtitleView;
    public final EditText commentInput;
    public final RatingBar ratingBar;

    /**
     * Both AppCompatTextView parameters share a type, so passing them swapped still compiles; the
     * first becomes captionView and the second subtitleView.
     */
    public AbstractRatingBinding(View view, RelativeLayout rl, AppCompatTextView atv,
            AppCompatTextView atv2, EditText et, RatingBar rb) {

        super(null, view, 0);

        // Initialize layout view fields
        this.rootLayout = rl;
        this.captionView = atv;
        this.subtitleView = atv2;
        this.commentInput = et;
        this.ratingBar = rb;
    }
}
