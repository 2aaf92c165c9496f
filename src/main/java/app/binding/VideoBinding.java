/*
 * Abstract base binding that holds the six views of a video screen, from the root ConstraintLayout
 * to the VideoView, as final fields; VideoHeaderBinding supplies them from its mapped slots.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class VideoBinding extends androidx.databinding.ViewDataBinding {
    public static final int NONE = 0;
    public final ImageView imageView;
    public final ConstraintLayout rootLayout;
    public final LinearLayout linearLayout;
    public final TextView titleView;
    public final TextView subtitleView;
    public final VideoView videoView;
    public VideoBinding(View rootView,
        ImageView imageView,
            ConstraintLayout rootLayout, LinearLayout linearLayout, TextView titleView, TextView subtitleView, VideoView videoView) {
        // Passes no binding component and zero local observable fields, so subclasses have no
        // observed field to react to in onFieldChange.
        super(null, rootView, 0);
        this.imageView = imageView;
        this.rootLayout = rootLayout;
        this.linearLayout = linearLayout;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.videoView = videoView;
    }

}
