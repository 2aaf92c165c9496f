/*
 * A Cancelable whose cancel behaviour is fixed at construction by actionType.
 */
package animation2;

import Le.v_2;

import com.mapbox.common.Cancelable;
import com.mapbox.maps.MapboxMap;

public final class CancelableAction implements Cancelable {
    public final int actionType;

    public CancelableAction(int i) {
        this.actionType = i;
    }

    private final void clearState() {
    }

    @Override
    public final void cancel() {
        // Type 0 only reads AnimationHolder.properties and type 1 does nothing. Type 2 calls
        // MapboxMap.l, type 3 calls MapboxMap.w, and any other value calls MapboxMap.x.
        switch (this.actionType) {
            case 0:
                v_2[] properties = AnimationHolder.properties;
                return;
            case 1:
                break;
            case 2:
                MapboxMap.l();
                break;
            case 3:
                MapboxMap.w();
                return;
            default:
                MapboxMap.x();
                return;
        }
    }
}
