package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * Base for an input row: a title, a comment field, a subtitle and a divider in a RelativeLayout.
 */
public abstract class AbstractInputBinding extends ViewDataBinding {
    // Layout view field
    public final RelativeLayout rootLayout;

    // Inner layout field
    public final AppCompatTextView titleView;

    // Inner layout field
    public final EditText commentInput;

    // Inner layout field
    public final AppCompatTextView subtitleView;

    // Divider view field
    public final View dividerView;

    public AbstractInputBinding(View view, RelativeLayout rl,
            AppCompatTextView atv, EditText et, AppCompatTextView atv2, View divider) {

        // The zero means no observable fields, so subclasses have nothing to track.
        super(null, view, 0);

        // Initialize layout view fields
        this.rootLayout = rl;
        this.titleView = atv;
        this.commentInput = et;
        this.subtitleView = atv2;
        this.dividerView = divider;
    }
}
