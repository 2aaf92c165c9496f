/*
 * A Runnable that the closing viewer triggers; only kind 2 acts, and every other kind does
 * nothing.
 */
package callbacks

import app.chat.ui.ChatFragment

/**
 * Run when a screen opened over the chat closes. Kind 2 (the image viewer): when the chat list
 * showed its newest message as the image was tapped ([wasAtLatest]), it shows it again.
 */
class DestroyViewAction(
    private val fragment: ChatFragment,
    private val wasAtLatest: Boolean,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            // A null view means the chat's layout is already gone, so there is nothing to scroll.
            2 -> if (wasAtLatest && fragment.view != null) fragment.scrollToLatest()
        }
    }
}
