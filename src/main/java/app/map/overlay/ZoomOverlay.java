/*
 * Camera overlay for ZOOM that takes either the center anchor or a ZoomEvaluator supplied by the
 * caller.
 */
package app.map.overlay;

import animation2.CameraOptions;
import animation2.CameraProperty;
import animation2.ZoomEvaluator;

import kotlin.jvm.functions.Function1;

public final class ZoomOverlay extends MapOverlay {
    /**
     * A field initializer runs right after super() and before the constructor body, so unlike the
     * other overlays kind is already ZOOM inside the callback.
     */
    public final CameraProperty kind = CameraProperty.ZOOM;

    public ZoomOverlay(CameraOptions options, Function1 function1) {
        super(CameraDefaults.centerAnchor, options);
        if (function1 != null) {
            function1.invoke(this);
        }
    }

    public ZoomOverlay(ZoomEvaluator evaluator, CameraOptions options, Function1 function1) {
        super(evaluator, options);
        if (function1 != null) {
            function1.invoke(this);
        }
    }

    @Override
    public final CameraProperty getKind() {
        return kind;
    }
}
