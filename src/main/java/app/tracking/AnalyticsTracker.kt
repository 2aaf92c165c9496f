package app.tracking

/**
 * Name of the screen in front, set by each screen when it resumes.
 */
object AnalyticsTracker {
    @JvmField
    var currentScreen: String? = null
}
