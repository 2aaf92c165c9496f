package app.prefs

/**
 * Fixed numbers of the 3D and map drawing, one entry per setting.
 */
enum class Setting(vararg val numbers: Double) {
    // Smallest scale a trail node shrinks to, so it never collapses to nothing.
    MIN_MODEL_SCALE(0.01),
}
