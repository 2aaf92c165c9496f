package app.routes

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Item touch callback for the saved routes RecyclerView.
 */
internal class SavedRouteSwipeCallback(
    private val adapter: SavedRouteAdapter,
) : ItemTouchHelper.SimpleCallback(0, 0) {

    init {
        setDefaultDragDirs(0)
        // Swipe directions are 0x4 or 0x8, the start and end edges in ItemTouchHelper's direction
        // flags.
        setDefaultSwipeDirs(0x4 or 0x8)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder,
    ): Boolean = false

    /** A swipe does not remove the row: it reveals that row's delete icon (see onBindViewHolder). */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.bindingAdapterPosition
        adapter.deleteMode = true
        adapter.selectedPosition = position
        adapter.notifyItemChanged(position)
    }
}
