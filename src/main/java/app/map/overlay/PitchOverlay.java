/*
 * Camera overlay for PITCH that uses the center anchor it shares with the bearing and zoom
 * overlays.
 */
package app.map.overlay;

import animation2.CameraOptions;
import animation2.CameraProperty;

import kotlin.jvm.functions.Function1;

public final class PitchOverlay extends MapOverlay {
    public final CameraProperty kind;

    public PitchOverlay(CameraOptions options, Function1 function1) {
        super(CameraDefaults.centerAnchor, options);
        if (function1 != null) {
            // Same order as the other overlays: kind is assigned only after this call returns.
            function1.invoke(this);
        }
        this.kind = CameraProperty.PITCH;
    }

    @Override
    public final CameraProperty getKind() {
        return kind;
    }
}
