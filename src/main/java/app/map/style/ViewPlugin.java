/*
 * A Listener that builds its own View for a MapView from an AttributeSet and a float, and is told
 * of that view through onViewAttached.
 */
package app.map.style;

import android.util.AttributeSet;
import android.view.View;

import com.mapbox.maps.MapView;

public interface ViewPlugin extends Listener {
    View createView(MapView mapView, AttributeSet attributeSet, float f);

    void onViewAttached(View view);
}
