package app.routes

import support.ValueSupplier

/**
 * Item touch callback for the saved routes RecyclerView.
 */
internal class SavedRouteSwipeCallback(
    private val adapter: SavedRouteAdapter,
) : ValueSupplier() {

    init {
        this.dragDirs = -1
        // Swipe directions are 0x4 or 0x8, the start and end edges in ItemTouchHelper's direction
        // flags.
        this.swipeDirs = 0x4 or 0x8
    }
}
