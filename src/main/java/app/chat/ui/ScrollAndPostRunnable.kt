/*
 * A runnable keyed by kind; kinds other than 0 do nothing when it runs.
 */
package app.chat.ui

/** Work posted to the message list; kind 0 brings the list back to the newest message. */
class ScrollAndPostRunnable(val kind: Int, val fragment: ChatFragment) : Runnable {
    override fun run() {
        when (kind) {
            0 -> fragment.scrollToLatest()
        }
    }
}
