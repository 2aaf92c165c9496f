/*
 * One process-wide flag, shared by the screenshot flow and the attachment menu.
 */
package config

/** Whether a screenshot for the chat is being taken; the attachment menu hides its option meanwhile. */
object ScreenshotState {
    @JvmStatic
    @Volatile
    var inProgress: Boolean = false
}
