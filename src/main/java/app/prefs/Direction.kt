/*
 * Names the three phases a flag trail animation passes through along a leg.
 */
package app.prefs

/**
 * Which way a flag trail is animating: growing in at the start of a leg or shrinking out at its end.
 */
enum class Direction {
    ENTRY,
    EXIT,
    // Moving along the leg: only the texture frames advance, the trail keeps its scale.
    RUNNING
}
