/*
 * A route edit that swaps one point for another in place and remembers the slot, so undo can
 * restore the old point there.
 */
package actions

import app.actions.RouteAction
import app.route.RouteEditGestureHandler
import com.obtarix.routemap.model.route.RoutePoint

/**
 * Puts [point] in the place of [replaced], so a new start or destination keeps the slot of the old
 * one; undo puts [replaced] back in that slot.
 */
class InsertPointAction(
    private val handler: RouteEditGestureHandler,
    private val point: RoutePoint,
    private val replaced: RoutePoint,
) : RouteAction {

    /**
     * Stays -1 until execute has run, and undo does nothing while it is negative.
     */
    private var index = -1

    override fun execute() {
        index = handler.updatePoint(point, handler.getRoutePoints().indexOf(replaced))
    }

    override fun undo() {
        if (index >= 0) handler.updatePoint(replaced, index)
    }

    override fun redo() = execute()
}
