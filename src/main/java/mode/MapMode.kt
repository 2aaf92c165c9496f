/*
 * A plain set of constants with no fields or behaviour; callers branch on which constant is
 * chosen.
 */
package mode

/**
 * How the preview camera follows the route.
 */
enum class MapMode {
    REMOTE_MOVING_POINT,
    /** Flat map (VideoActivityClickListener 10). */
    TWO_D,
    /** Tilted map with 3D buildings (VideoActivityClickListener 11). */
    THREE_D
}
