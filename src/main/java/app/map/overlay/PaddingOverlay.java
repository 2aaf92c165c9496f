/*
 * Camera overlay for the PADDING property, built on CameraDefaults.paddingAnchor with the caller's
 * options.
 */
package app.map.overlay;

import animation2.CameraOptions;
import animation2.CameraProperty;

import kotlin.jvm.functions.Function1;

public final class PaddingOverlay extends MapOverlay {
    public final CameraProperty kind;

    public PaddingOverlay(CameraOptions options, Function1 function1) {
        super(CameraDefaults.paddingAnchor, options);
        if (function1 != null) {
            // Called before kind is set, so getKind() gives null within it.
            function1.invoke(this);
        }
        this.kind = CameraProperty.PADDING;
    }

    @Override
    public final CameraProperty getKind() {
        return kind;
    }
}
