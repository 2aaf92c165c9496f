/*
 * Three export frame shapes, named by width to height ratio.
 */
package app.prefs

/**
 * Aspect ratio of the exported video frame.
 */
enum class MapStyleType {
    RATIO_1_1,
    /** Portrait (stories). */
    RATIO_9_16,
    /** Landscape. */
    RATIO_16_9
}
