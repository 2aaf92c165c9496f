/*
 * An immutable bundle of a MapboxMap with its telemetry and geofencing-consent objects. The
 * constructor takes telemetry before consent, while the fields declare consent first, so callers
 * must follow the constructor's argument order.
 */
package app.map.style;

import com.mapbox.maps.MapboxMap;
import com.mapbox.maps.geofencing.MapGeofencingConsent;
import com.mapbox.maps.module.MapTelemetry;

public final class MapComponents {
    public final MapboxMap map;
    public final MapGeofencingConsent geofencingConsent;
    public final MapTelemetry telemetry;

    public MapComponents(MapboxMap mapboxMap, MapTelemetry mapTelemetry, MapGeofencingConsent mapGeofencingConsent) {
        this.map = mapboxMap;
        this.telemetry = mapTelemetry;
        this.geofencingConsent = mapGeofencingConsent;
    }
}
