/*
 * Six camera properties; their ordinals follow declaration order, from CENTER at 0 to PADDING at
 * 5.
 */
package animation2;

public enum CameraProperty {
    CENTER,
    ZOOM,
    BEARING,
    PITCH,
    ANCHOR,
    PADDING,
    ;

CameraProperty() {
    }
}
