/*
 * Scrolls a RecyclerView backed by a LinearLayoutManager to a given item. If the item is already
 * on screen, it jumps there and attaches a ScrollPositionListener with the optional
 * DeferredAction. Otherwise it shifts the list by a quarter of the screen height. It then posts a
 * ScrollToItemRunnable that carries the visible range, the half-screen height, the smooth flag and
 * the anchor offset.
 */
package app.chat.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.ChatFlags
import kotlin.jvm.internal.Ref

internal class ScrollToPositionTask(private val recyclerView: RecyclerView, private val position: Int, private val smoothScroll: Boolean, private val listener: DeferredAction?, private val anchorOffset: Int?) {
    fun run() {
        val layoutManager = recyclerView.layoutManager
        // Any other layout manager throws IllegalStateException.
        val linearLayoutManager = (layoutManager as? LinearLayoutManager)
                ?: throw IllegalStateException("Need to be used with a LinearLayoutManager or subclass of it")

        // Example: a screen 2000 px tall gives height 1000, so the nudge below is 500 px, upward
        // when smoothScroll is set.
        val height = (ChatFlags.getScreenSize().y * 0.5).toInt()
        // The visible range is kept in IntRef holders, which are passed by reference to the posted
        // runnable.
        val firstVisibleItemPosition = Ref.IntRef()
        firstVisibleItemPosition.element = linearLayoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = Ref.IntRef()
        lastVisibleItemPosition.element = linearLayoutManager.findLastVisibleItemPosition()

        if (position in firstVisibleItemPosition.element..lastVisibleItemPosition.element) {
            recyclerView.scrollToPosition(position)
            recyclerView.addOnScrollListener(ScrollPositionListener(linearLayoutManager, position, listener))
        } else {
            // Target not visible: nudge the list, then hand off to the posted runnable
            recyclerView.scrollBy(0, (if (smoothScroll) -height else height) / 2)
            recyclerView.post(ScrollToItemRunnable(firstVisibleItemPosition, linearLayoutManager, lastVisibleItemPosition, position, recyclerView, smoothScroll, height, listener, anchorOffset))
        }
    }
}
