package app.prefs

/**
 * Fixed numbers of the 3D and map drawing, one entry per setting.
 */
enum class Setting(vararg val numbers: Double) {
    // Smallest scale a trail node shrinks to, so it never collapses to nothing.
    MIN_MODEL_SCALE(0.01),
    // Radius of the coloured ring under a replayed route's start marker.
    ROUTE_MARKER_OUTER_CIRCLE(8.0),
    // Radius of the white dot drawn over that ring; smaller, so the colour shows around it.
    ROUTE_MARKER_INNER_CIRCLE(4.0),
    // Width of a replayed route's line, the same 4.0 the editing map draws its route with.
    ROUTE_LINE_THICKNESS(4.0),
}
