/*
 * Brings targetPosition into view and then hands off to another posted task. If the item is
 * already visible, it scrolls by half of scrollDistance and posts DeferredTask. Otherwise it jumps
 * with scrollToPosition and posts SmoothScrollRunnable. The first and last visible positions are
 * written into shared IntRefs so the caller can read them after run.
 */
package app.chat.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

class ScrollToItemRunnable(
    val firstVisibleRef: Ref.IntRef,
    val layoutManager: LinearLayoutManager,
    val lastVisibleRef: Ref.IntRef,
    val targetPosition: Int,
    val recyclerView: RecyclerView,
    val forward: Boolean,
    val scrollDistance: Int,
    val onScrolled: DeferredAction?,
    val pendingOffset: Int?
) : Runnable {
    override fun run() {
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        firstVisibleRef.element = firstVisible

        val lastVisible = layoutManager.findLastVisibleItemPosition()
        lastVisibleRef.element = lastVisible

        if (firstVisibleRef.element <= targetPosition && targetPosition <= lastVisibleRef.element) {
            // Target is already on screen: scroll by half the distance, then continue from there
            val scrollDist = if (forward) scrollDistance else -scrollDistance
            recyclerView.scrollBy(0, scrollDist / 2)

            recyclerView.post(DeferredTask(recyclerView, targetPosition, layoutManager, onScrolled))
            return
        }

        // Target is not on screen: jump to it first
        layoutManager.scrollToPosition(targetPosition)

        recyclerView.post(SmoothScrollRunnable(
            pendingOffset,
            recyclerView,
            forward,
            scrollDistance,
            layoutManager,
            targetPosition,
            onScrolled
        ))
    }
}
