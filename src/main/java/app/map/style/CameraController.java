/*
 * A Listener that also takes camera updates: center point, padding, zoom, bearing and pitch.
 */
package app.map.style;

import com.mapbox.geojson.Point;
import com.mapbox.maps.EdgeInsets;

public interface CameraController extends Listener {
    void updateCamera(Point center, EdgeInsets padding, double zoom, double bearing, double pitch);
}
