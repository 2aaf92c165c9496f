/*
 * A single process-wide slot: each set replaces the text, and null means nothing is waiting.
 */
package app.cache

/** Text the visitor typed into a chat form dialog and has not sent yet; it pre-fills the dialog again. */
object FormCache {
    private var pendingText: String? = null

    @JvmStatic
    fun getPendingText(): String? = pendingText

    @JvmStatic
    fun setPendingText(text: String?) {
        pendingText = text
    }
}
