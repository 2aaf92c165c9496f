/*
 * Camera overlay for the ANCHOR property, built on CameraDefaults.topAnchor with the caller's
 * options.
 */
package app.map.overlay;

import animation2.CameraOptions;
import animation2.CameraProperty;

import kotlin.jvm.functions.Function1;

public final class AnchorOverlay extends MapOverlay {
    public final CameraProperty kind;

    public AnchorOverlay(CameraOptions options, Function1 function1) {
        super(CameraDefaults.topAnchor, options);
        if (function1 != null) {
            // Runs before kind is assigned, so getKind() returns null inside this callback.
            function1.invoke(this);
        }
        this.kind = CameraProperty.ANCHOR;
    }

    @Override
    public final CameraProperty getKind() {
        return kind;
    }
}
