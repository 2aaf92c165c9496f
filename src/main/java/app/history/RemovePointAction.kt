/*
 * Removes a point from the route as an undoable step. execute removes the point and keeps its
 * index, and undo reinserts it at that index.
 */
package app.history

import app.actions.RouteAction
import app.route.RouteEditGestureHandler
import com.obtarix.routemap.model.route.RoutePoint

/**
 * Removes [point] from the route; undo inserts it again where it was.
 */
class RemovePointAction(
    private val handler: RouteEditGestureHandler,
    private val point: RoutePoint,
) : RouteAction {

    /**
     * Stays -1 until an execute succeeds. Each redo removes the point again and refreshes the
     * index.
     */
    private var index = -1

    /** Throws IllegalArgumentException when the point is not on the route, so nothing is recorded. */
    override fun execute() {
        index = handler.removePoint(point, null)
        require(index >= 0) { "Point ${point.id} is not on the route" }
    }

    override fun undo() {
        // For example, a point removed at index 3 goes back at index 3.
        handler.insertRoutePoint(point, index, false)
    }

    override fun redo() = execute()
}
