/*
 * Wraps one vertical RecyclerView scroll in a Runnable, so it can be posted to a view or handler
 * and run later on that thread.
 */
package scrolling

import androidx.recyclerview.widget.RecyclerView

/**
 * Scrolls [recyclerView] by [deltaY] pixels once posted; [kind] 1 scrolls at once, any other kind
 * scrolls smoothly.
 */
class ScrollRunnable(private val recyclerView: RecyclerView, private val deltaY: Int, private val kind: Int) : Runnable {
    override fun run() {
        // Every kind other than 1, including 0, takes the animated path.
        if (kind == 1) recyclerView.scrollBy(0, deltaY) else recyclerView.smoothScrollBy(0, deltaY)
    }
}
