/*
 * Holds the views of a video share item for a subclass to fill once. They are a root
 * ConstraintLayout, a title, a VideoView, a thumbnail, a controls layout, a duration label and a
 * divider.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class VideoItemBinding extends ViewDataBinding {
    /**
     * Set to 0 in the static block, so it is one fixed value shared by all instances.
     */
    public static final int layoutId;

    public final ImageView thumbnailView;
    public final AppCompatTextView durationText;
    public final View dividerView;
    public final LinearLayout controlsLayout;
    public final ConstraintLayout rootLayout;
    public final TextView titleText;
    public final VideoView videoView;

    static {
        layoutId = 0;
    }

    /**
     * Arguments land in fields in order, starting with the root layout. Zero local fields means
     * nothing is observed.
     */
    public VideoItemBinding(View view, ConstraintLayout constraintLayout, TextView textView, VideoView videoView, ImageView appCompatImageView, LinearLayout linearLayout, AppCompatTextView appCompatTextView, View view2) {
        super(null, view, 0);
        this.rootLayout = constraintLayout;
        this.titleText = textView;
        this.videoView = videoView;
        this.thumbnailView = appCompatImageView;
        this.controlsLayout = linearLayout;
        this.durationText = appCompatTextView;
        this.dividerView = view2;
    }
}
