/*
 * Holds one process-wide switch that decides how paused activities treat the chat overlays.
 */
package config

/**
 * How the chat overlays react when an activity pauses: per activity, only that activity's overlays
 * are hidden; otherwise every overlay is dismissed.
 */
object OverlaySettings {
    /**
     * False until something sets it, so by default every overlay is dismissed when an activity
     * pauses.
     */
    @JvmField
    var isPerActivity = false
}
