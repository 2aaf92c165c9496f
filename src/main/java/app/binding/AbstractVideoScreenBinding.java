/*
 * Declares every view of the video screen as a final field, from the Sceneform scene and Mapbox
 * map to the playback controls, info texts and share controls, plus a public view model slot. A
 * concrete binding maps the inflated layout into the long constructor, which assigns each argument
 * to one field by position. The subclass reads viewModel on each rebind to style the tab texts and
 * to handle thumbnail clicks.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.ar.sceneform.SceneView;
import com.mapbox.maps.MapView;
import com.obtarix.routemap.ui.video.VideoViewModel;

public abstract class AbstractVideoScreenBinding extends ViewDataBinding {
    // Layout view fields
    public final SceneView sceneView;
    public final AppCompatImageView backButton;
    public final ComposeView overlayCompose;
    public final ComposeView controlsCompose;
    public final ConstraintLayout controlsLayout;
    public final LinearLayout topBar;
    public final AppCompatImageView playButton;
    public final LinearLayout progressRow;
    public final AppCompatImageView muteButton;
    public final TextView timeText;
    public final ImageView thumbnailView;
    public final LinearLayout bottomBar;
    public final ConstraintLayout rootLayout;
    public final LinearLayout sideBar;
    public final MapView mapView;
    public final AppCompatSeekBar seekBar;
    public final TextView durationText;
    public final LinearLayout infoPanel;
    public final RelativeLayout headerLayout;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView distanceText;
    public final TextView speedText;
    public final LinearLayout shareLayout;
    public final AppCompatImageView shareButton;
    public final TextView statusText;
    public final MaterialCardView cardView;
    public final AppCompatSeekBar volumeSeekBar;

    /**
     * May stay null, and the subclass checks it before use. Assigning it requests no rebind, so
     * the screen reflects it only after the next executeBindings, for example after invalidateAll.
     */
    public VideoViewModel viewModel;

    /**
     * Arguments bind purely by position. Seven are TextView, six LinearLayout and four
     * AppCompatImageView, so a shifted argument among those still compiles and wires the wrong
     * view to a field.
     */
    public AbstractVideoScreenBinding(View view, SceneView sv, AppCompatImageView aiv,
            ComposeView cv1, ComposeView cv2, ConstraintLayout cl, LinearLayout ll, AppCompatImageView aiv2,
            LinearLayout ll2, AppCompatImageView aiv3, TextView tv, ImageView iv, LinearLayout ll3,
            ConstraintLayout cl2, LinearLayout ll4, MapView mv, AppCompatSeekBar asb, TextView tv2, LinearLayout ll5,
            RelativeLayout rl, TextView tv3, TextView tv4, TextView tv5, TextView tv6, LinearLayout ll6,
            AppCompatImageView aiv4, TextView tv7, MaterialCardView mcv, AppCompatSeekBar asb2) {

        // The one here is the number of observable fields; slot 0 tracks the model's progress
        // data, as handled in onFieldChange.
        super(null, view, 1);

        // Initialize layout view fields
        this.sceneView = sv;
        this.backButton = aiv;
        this.overlayCompose = cv1;
        this.controlsCompose = cv2;
        this.controlsLayout = cl;
        this.topBar = ll;
        this.playButton = aiv2;
        this.progressRow = ll2;
        this.muteButton = aiv3;
        this.timeText = tv;
        // The ImageView argument becomes thumbnailView, the view the subclass gives its click
        // listener.
        this.thumbnailView = iv;
        this.bottomBar = ll3;
        this.rootLayout = cl2;
        this.sideBar = ll4;
        this.mapView = mv;
        this.seekBar = asb;
        this.durationText = tv2;
        this.infoPanel = ll5;
        this.headerLayout = rl;
        this.titleText = tv3;
        this.subtitleText = tv4;
        this.distanceText = tv5;
        this.speedText = tv6;
        this.shareLayout = ll6;
        this.shareButton = aiv4;
        this.statusText = tv7;
        this.cardView = mcv;
        // volumeSeekBar takes the last argument and seekBar the earlier AppCompatSeekBar; both
        // share a type.
        this.volumeSeekBar = asb2;
    }
}
