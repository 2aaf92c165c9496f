package app.map.overlay;

import com.mapbox.maps.EdgeInsets;

/**
 * Shared anchors and a zero EdgeInsets; the overlays pass topAnchor, centerAnchor or paddingAnchor
 * to their base constructor.
 */
public abstract class CameraDefaults {
    public static final Anchor topLeftAnchor = new Anchor(0);
    public static final Anchor centerAnchor = new Anchor(1);
    public static final EdgeInsets noPadding = new EdgeInsets(0.0d, 0.0d, 0.0d, 0.0d);
    public static final Anchor paddingAnchor = new Anchor(2);
    public static final Anchor topAnchor = new Anchor(3);
}
