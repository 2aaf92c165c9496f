package mode

/**
 * How the preview camera follows the route.
 */
enum class MapMode {
    REMOTE_MOVING_POINT
}
