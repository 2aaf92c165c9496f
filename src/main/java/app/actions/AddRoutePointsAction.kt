/*
 * A route action that inserts a batch of loaded points at consecutive positions and removes them
 * again on undo; it does nothing when the handler is null.
 */
package app.actions

import app.route.RouteEditGestureHandler
import com.obtarix.routemap.model.route.RoutePoint

/**
 * Draws the road points of one segment of a shared route while it loads (RoutePointsCallback):
 * [points] go into the route from [index] on, between the segment's ends in [routeList]. Undo
 * takes them out again.
 */
class AddRoutePointsAction(
    private val routeList: List<RoutePoint>,
    private val index: Int,
    private val points: List<RoutePoint>,
    private val handler: RouteEditGestureHandler?,
) : RouteAction {

    override fun execute() {
        // Positions follow the list order, so index 3 with two points puts them at 3 and 4.
        points.forEachIndexed { i, point -> handler?.insertRoutePoint(point, index + i, false) }
    }

    override fun undo() {
        points.forEach { handler?.removePoint(it, null) }
    }

    override fun redo() = execute()
}
