package app.prefs

/**
 * Aspect ratio of the exported video frame.
 */
enum class MapStyleType {
    RATIO_1_1
}
