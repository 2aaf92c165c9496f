/*
 * A posted runnable keyed by kind; any kind other than 1 does nothing when it runs.
 */
package app.chat.ui

/** Work posted once the message list is set up; kind 1 shows the newest message. */
class FragmentRunnable(val kind: Int, val fragment: ChatFragment) : Runnable {
    override fun run() {
        when (kind) {
            1 -> fragment.scrollToLatest()
        }
    }
}
