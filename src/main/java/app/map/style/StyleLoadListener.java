/*
 * A callback that is handed the Mapbox Style object when a style has loaded.
 */
package app.map.style;

import com.mapbox.maps.Style;

public interface StyleLoadListener {
    void onStyleLoaded(Style style);
}
