/*
 * Camera overlay for the BEARING property, built on the center anchor, with enabled fixed at true.
 */
package app.map.overlay;

import animation2.CameraOptions;
import animation2.CameraProperty;

import kotlin.jvm.functions.Function1;

public final class BearingOverlay extends MapOverlay {
    public final boolean enabled;
    public final CameraProperty kind;

    public BearingOverlay(CameraOptions options, Function1 function1) {
        super(CameraDefaults.centerAnchor, options);
        // Set before the callback, so enabled already reads true there, while kind is still null
        // until after it.
        this.enabled = true;
        if (function1 != null) {
            function1.invoke(this);
        }
        this.kind = CameraProperty.BEARING;
    }

    @Override
    public final CameraProperty getKind() {
        return kind;
    }
}
