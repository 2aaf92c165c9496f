/*
 * One string holder reached through three property names. JvmStatic gives Java callers static
 * getters and setters for each name.
 */
package tracking

/**
 * Name of the screen in front, set by each screen in onResume. The callers spell the same holder
 * as currentScreen, screenName and screen; all three read and write one value.
 */
object AnalyticsTracker {
    /**
     * Stays empty until the first screen sets it.
     */
    @JvmStatic
    var currentScreen: String = ""

    @JvmStatic
    var screenName: String
        get() = currentScreen
        set(value) {
            currentScreen = value
        }

    @JvmStatic
    var screen: String
        get() = currentScreen
        set(value) {
            currentScreen = value
        }
}
