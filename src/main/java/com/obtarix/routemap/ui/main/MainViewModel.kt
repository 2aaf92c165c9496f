package com.obtarix.routemap.ui.main

import app.history.AddPointAction
import action.CompositeAction
import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.firebase.Firebase
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.functions
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.turf.TurfConstants
import com.mapbox.turf.TurfMeasurement
import com.obtarix.routemap.model.SearchResult
import com.obtarix.routemap.model.route.RoutePoint
import common.DefaultModels
import geo.PointSampler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import java.net.HttpURLConnection
import java.net.URL
import app.route.ActionHistory
import app.route.RouteEditGestureHandler

/**
 * Holds route-editing state and builds route point actions for the main screen.
 */
class MainViewModel : ViewModel() {

    var routeParams: RouteEditGestureHandler? = null
    val lengthData = MutableLiveData<Boolean>()
    val stepCount = MutableLiveData<Int>()
    val isBusy = MutableLiveData<Boolean>()
    val progressData = MutableLiveData<Any?>()

    val scopeJob = Job()
    /**
     * Coroutines in this scope run on the main thread and are cancelled with scopeJob in
     * onCleared.
     */
    private val viewModelScope = CoroutineScope(scopeJob + Dispatchers.Main)

    /** The running place search; a new keystroke cancels it (see searchCoroutine). */
    var routeJob: Job? = null
    val isBusyData = mutableStateOf(false)

    /**
     * Action history starts at 0.
     */
    private val storyBuilder = ActionHistory(0)

    /** Segments of a shared route as they come back from the directions service (RoutePointsCallback). */
    val actionManager: ActionHistory get() = storyBuilder

    /** The map the route is edited on (routeParams, set by MainActivity). */
    val mapManager: RouteEditGestureHandler? get() = routeParams

    /** A shared route's directions are being fetched. */
    val isLoading = mutableStateOf(false)

    val routeActionData = MutableLiveData<CompositeAction>()
    private val routeResult = MutableLiveData<Any>()
    val routeData = routeResult
    private val errorText = MutableLiveData<String>()

    val functionsCallable: FirebaseFunctions = Firebase.functions

    /** Short text of the last import error; the long one goes to progressData. */
    val statusData = MutableLiveData<String?>()
    private val messageData = MutableLiveData<Any>()

    /** Which route point the search sheet sets: 0 the start, 1 the destination, any other value a stop. */
    val pointType = MutableLiveData<Int>()

    /** Places found for the last search query; null when the search failed. */
    val searchResults = MutableLiveData<MutableList<SearchResult>?>()

    /** Set to 1 by the two labels that the main layout binds to this model. */
    val routeLiveData = MutableLiveData<Int>()

    private companion object {
        /** A "lat,lng" pair as Google Maps writes stops, e.g. "48.8584,2.2945". */
        val LAT_LNG = Regex("(-?\\d{1,2}(?:\\.\\d+)?),\\s*(-?\\d{1,3}(?:\\.\\d+)?)")
    }

    init {
        lengthData.value = false
        isBusy.value = false
        stepCount.value = 0
    }

    // Builds the start, intermediate and end point actions for a route and publishes them as one action
    fun buildRouteActions(points: List<Point>, handler: RouteEditGestureHandler) {
        // Length is taken from the unsampled points, so sampling does not change the reported
        // distance.
        val length = TurfMeasurement.length(LineString.fromLngLats(points), TurfConstants.UNIT_KILOMETERS)
        // Sampling reduces the route to the 80 argument before point actions are built.
        val sampled = PointSampler.sample(80, points)
        // first() and last() throw on an empty sample; a single sample makes start and end the
        // same point.
        val first = sampled.first()
        val last = sampled.last()
        val startPoint = RoutePoint(first, "fst", DefaultModels.defaultModel, isOrigin = true)
        val startAction = AddPointAction(handler, startPoint)
        val endPoint = RoutePoint(last, "lst", isDestination = true)
        val endAction = AddPointAction(handler, endPoint)
        // subList(1, size - 1) excludes the endpoints; with exactly two samples there are no
        // middle actions.
        val middleActions = sampled.subList(1, sampled.size - 1).mapIndexed { index, point ->
            val routePoint = RoutePoint(
                point,
                index.toString(),
                isRealRoute = true,
                realDistance = if (index == 0) length else 0.0
            )
            // Each waypoint is registered with the handler while the action is built, before the
            // composite action is posted.
            handler.registerPoint(routePoint)
            AddPointAction(handler, routePoint)
        }
        // Order is start, waypoints, end, published as one undoable action.
        routeActionData.postValue(CompositeAction(handler, startAction, *middleActions.toTypedArray(), endAction))
    }

    /**
     * Turns a Google Maps directions link (see MapsLinkCheck) into the route: a short link is
     * followed to the full one, whose "lat,lng" stops become the route in order. Stops given only
     * by name are skipped. Blocks on the network, so it runs off the main thread (MapUrlLoader).
     */
    fun processGoogleMapsUrl(handler: RouteEditGestureHandler, url: String) {
        val link = Uri.parse(resolveShortLink(url))
        val destination = link.getQueryParameter("destination")
        val stops = if (destination != null) {
            // api=1 form: origin, waypoints separated by "|", destination.
            listOfNotNull(link.getQueryParameter("origin")) +
                (link.getQueryParameter("waypoints")?.split('|') ?: emptyList()) + destination
        } else {
            // Path form /maps/dir/<stop>/<stop>/@<camera>/data=..., or the old saddr/daddr form.
            link.pathSegments.dropWhile { it != "dir" }.drop(1)
                .takeWhile { !it.startsWith("@") && !it.startsWith("data=") } +
                listOfNotNull(link.getQueryParameter("saddr"), link.getQueryParameter("daddr"))
        }
        val points = stops.flatMap { stop ->
            LAT_LNG.findAll(stop).map { Point.fromLngLat(it.groupValues[2].toDouble(), it.groupValues[1].toDouble()) }.toList()
        }
        require(points.size >= 2) { "The link has no start and destination coordinates" }
        buildRouteActions(points, handler)
    }

    /** A short link (maps.app.goo.gl, goo.gl/maps) answers with a redirect to the full link. */
    private fun resolveShortLink(url: String): String {
        if (!url.contains("goo.gl")) return url
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        return try {
            connection.getHeaderField("Location") ?: url
        } finally {
            connection.disconnect()
        }
    }

    override fun onCleared() {
        super.onCleared()
        scopeJob.cancel()
    }

}
