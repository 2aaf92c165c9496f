/*
 * Inserts a point into the route as an undoable step. execute inserts at the remembered index, and
 * undo removes the point and records where it was.
 */
package app.history

import app.actions.RouteAction
import app.route.RouteEditGestureHandler
import com.obtarix.routemap.model.route.RoutePoint

/**
 * Adds [point] to the route. Undo remembers where the point was, so redo puts it back in the same
 * place.
 */
class AddPointAction(
    private val handler: RouteEditGestureHandler,
    private val point: RoutePoint,
) : RouteAction {

    /**
     * Null on the first execute, so the handler picks the place. After that it holds the index the
     * handler returned.
     */
    private var index: Int? = null

    override fun execute() {
        index = handler.insertRoutePoint(point, index)
    }

    override fun undo() {
        val removedAt = handler.removePoint(point, null)
        // A negative result means the point was not found, and the previous index is kept.
        if (removedAt >= 0) index = removedAt
    }

    override fun redo() = execute()
}
