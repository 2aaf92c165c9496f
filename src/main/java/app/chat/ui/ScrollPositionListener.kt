package app.chat.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Scroll listener that fires the callback once targetPosition becomes visible.
 */
class ScrollPositionListener(
    val layoutManager: LinearLayoutManager,
    val targetPosition: Int,
    val callback: DeferredAction?
) : H3.f0_2() {
    override fun b(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val fv = layoutManager.Z0()
        val lv = layoutManager.b1()

        if (fv <= targetPosition && targetPosition <= lv) {
            // The listener removes itself before calling back, so the callback runs only once per
            // target.
            recyclerView.F0?.remove(this)
            callback?.invoke()
        }
    }
}
