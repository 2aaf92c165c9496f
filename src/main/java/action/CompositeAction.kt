/*
 * Bundles several route actions into one history entry: execute, undo and redo each pass over
 * every member and then call the handler's refreshAnnotations(true) a single time.
 */
package action

import app.actions.RouteAction
import app.route.RouteEditGestureHandler

/**
 * Several actions applied and taken back as one step; undo runs them in reverse order.
 * Real-route points skip the redraw on their own, so the line is redrawn once after each step.
 */
class CompositeAction(
    private val handler: RouteEditGestureHandler,
    private vararg val actions: RouteAction,
) : RouteAction {

    override fun execute() {
        actions.forEach { it.execute() }
        handler.refreshAnnotations(true)
    }

    override fun undo() {
        // Later members are undone first, so [a, b] undoes b and then a.
        actions.reversed().forEach { it.undo() }
        handler.refreshAnnotations(true)
    }

    override fun redo() {
        actions.forEach { it.redo() }
        handler.refreshAnnotations(true)
    }
}
