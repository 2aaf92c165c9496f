/*
 * Waits until targetPosition lies inside the visible range, then unregisters itself and runs the
 * callback once.
 */
package app.chat.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ScrollPositionListener(
    val layoutManager: LinearLayoutManager,
    val targetPosition: Int,
    val callback: DeferredAction?
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val fv = layoutManager.findFirstVisibleItemPosition()
        val lv = layoutManager.findLastVisibleItemPosition()

        // Runs on every scroll event, with both ends inclusive, so target 5 with positions 3 to 5
        // visible fires.
        if (fv <= targetPosition && targetPosition <= lv) {
            recyclerView.removeOnScrollListener(this)
            callback?.invoke()
        }
    }
}
