/*
 * Hooks into adapter inserts so that new messages don't leave a bottom-pinned list behind.
 */
package app.chat.scroll

import androidx.recyclerview.widget.RecyclerView
import app.chat.ui.ChatFragment

/**
 * Watches the chat list's adapter. Kind 1: a message inserted at the newest end (position 0 of the
 * reversed list) while the list is at the bottom keeps the list at the bottom.
 */
class ScrollObserver(private val fragment: ChatFragment, private val kind: Int) : RecyclerView.AdapterDataObserver() {
    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        // Inserts at any other position, such as older rows at the far end, or inserts made while
        // the list is scrolled up, leave the scroll position alone.
        if (kind == 1 && positionStart == 0 && fragment.isAtBottom) {
            fragment.scrollToLatest()
        }
    }
}
