/*
 * Ends one suspended segment request of loadRouteById, so the caller's loop goes on only after
 * invoke resumes its continuation.
 */
package app.ui.listeners

import app.actions.AddRoutePointsAction
import com.mapbox.geojson.Point
import com.obtarix.routemap.model.route.RoutePoint
import com.obtarix.routemap.ui.main.MainViewModel
import kotlin.coroutines.Continuation

// Per-segment callback: turns the routed points (without both ends) into RoutePoints, records them as an action and resumes the caller
class RoutePointsCallback(private val viewModel: MainViewModel, private val routeList: List<RoutePoint>, private val startIndex: Int, private val continuation: Continuation<Any?>) : Function1<Any?, Any?> {
    override fun invoke(arg: Any?): Any? {
        arg as List<Point>
        // Labels continue from startIndex: with startIndex 2 and five routed points, the three
        // inner points get "2", "3", "4"; the list needs at least two points or subList throws.
        val points = arg.subList(1, arg.size - 1).mapIndexed { index: Int, point: Point ->
            RoutePoint(point, "${index + startIndex}", isRealRoute = true)
        }
        // A failure to record the action is only logged, so loading still stops and the caller is
        // still resumed.
        try {
            viewModel.actionManager.addAction(AddRoutePointsAction(routeList, startIndex + 1, points, viewModel.mapManager), true)
        } catch (e: Exception) {
            android.util.Log.e("route_link", "Exception in actionManager.add(): ${e.message}", e)
        }
        viewModel.isLoading.value = false
        continuation.resumeWith(kotlin.Result.success(points))
        return Unit
    }
}
