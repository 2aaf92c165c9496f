/*
 * Decides how many grid columns an item takes. View types come from the StyleActivity adapter when
 * index is 0 and from the ModelActivity adapter otherwise.
 */
package app.routemap.adapter

import androidx.recyclerview.widget.GridLayoutManager
import com.obtarix.routemap.ui.style.StyleActivity
import com.obtarix.routemap.ui.threeD.ModelActivity
import app.prefs.LocaleActivity

class ModelSpanSizeLookup(
    private val activity: LocaleActivity,
    private val layoutManager: GridLayoutManager,
    private val index: Int
) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        return when (index) {
            0 -> {
                val adapter = (activity as StyleActivity).styleAdapter
                if (adapter.getItemViewType(position) == 1) {
                    layoutManager.spanCount
                } else {
                    1
                }
            }
            else -> {
                val adapter = (activity as ModelActivity).adapter ?: return 1

                when (adapter.getItemViewType(position)) {
                    // With a spanCount of 3, an item of type 2 fills all 3 columns and type 1
                    // takes one. A missing adapter also yields 1.
                    0, 2, 3 -> layoutManager.spanCount
                    else -> 1
                }
            }
        }
    }
}
