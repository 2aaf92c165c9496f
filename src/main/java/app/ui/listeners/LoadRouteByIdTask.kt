/*
 * Builds a route from routeId: a blocking lookup yields the waypoints, each consecutive pair is
 * routed by fetchRemoteRoute while the coroutine waits for a callback to resume it, and the
 * gathered points reach the view model once at the end.
 */
package app.ui.listeners

import android.util.Log
import com.mapbox.geojson.Point
import com.obtarix.routemap.model.fetchRemoteRoute
import com.obtarix.routemap.model.route.RoutePoint
import com.obtarix.routemap.ui.main.MainViewModel
import actions.MessageHandler
import app.network.ApiHolder
import app.route.RouteEditGestureHandler
import chat.messages.DynamicLinkBuilderAction
import java.util.Locale
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.runInterruptible

// Loads the route's points and fetches directions between each pair of consecutive points
suspend fun loadRouteById(model: MainViewModel, mapManager: RouteEditGestureHandler, routeId: String) {
    // A null lookup result ends the load quietly.
    val listResult = runInterruptible(block = MessageHandler(8, model, routeId))
        ?: return
    val routeList: List<Point> = listResult as List<Point>
    val allPoints = mutableListOf<Point>()

    // With n waypoints there are n - 1 segments, e.g. three points give pairs (0,1) and (1,2);
    // fewer than two points skip the loop and reach the error log.
    for (i in 0 until routeList.size - 1) {
        val rawPts = listOf(
            RoutePoint(routeList[i], "0"),
            RoutePoint(routeList[i + 1], "0")
        )
        // coordinates rounded to 7 decimals
        val coordGroups = rawPts.map { tp ->
            tp.point.coordinates()
            .map { String.format(Locale.US, "%.7f", it).toDouble() }
        }

        // Suspends until RouteCallbackFn resumes it with an empty list on a route error or
        // RoutePointsCallback resumes it with the segment's points.
        val result = suspendCoroutine<Any?> { continuation ->
            val callback = RouteCallbackFn(0, model, continuation)
            // startIndex is i + 1, so segment 0 labels its points from "1".
            val handler = RoutePointsCallback(model, rawPts, i + 1, continuation)
            val apiService = ApiHolder.secondaryApiService.value
            fetchRemoteRoute(apiService, "YOUR_GRAPHHOPPER_API_KEY", coordGroups, callback, DynamicLinkBuilderAction(2, callback, handler))
        } as List<RoutePoint>
        // first segment included in full; subsequent segments skip duplicate start point
        val pts = if (i == 0 || result.isEmpty()) result.map { it.point } else result.drop(1).map { it.point }
        allPoints.addAll(pts)
    }

    if (allPoints.isNotEmpty()) {
        model.buildRouteActions(allPoints, mapManager)
    } else {
        Log.e("route_link", "Failed to get directions from Mapbox")
    }
}
