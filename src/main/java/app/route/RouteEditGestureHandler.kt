/*
 * Turns gestures on a Mapbox map into edits of an ordered list of route markers. While fewer than
 * two points exist, a single tap adds one. A drag that starts near the drawn line inserts a point
 * there and then moves it, and a double tap removes a middle point through the activity's history.
 * Each edit updates `points`, asks the style for a redraw through `refreshAnnotations`, and
 * usually calls `scheduleRouteUpdate`, which replaces any pending save of the route to
 * preferences. The gesture callbacks share `points`, `routeLine`, `selectedIndex`, `isDragging`
 * and `isLocked`.
 */
package app.route

import com.tiktok.TikTokBusinessSdk
import app.runner.DispatchRunnable
import com.tiktok.appevents.base.TTBaseEvent
import app.history.AddPointAction
import app.history.RemovePointAction
import app.map.PointMarker
import app.prefs.AppPrefs
import app.prefs.CircleProgressView
import app.prefs.delayedCallbackCoroutine
import app.prefs.JobRegistry
import app.style.MapStyleLoader
import com.obtarix.routemap.model.SavedLocation
import com.facebook.appevents.AppEventsLogger
import app.ui.listeners.MainDelayedTask
import app.util.loadBitmap
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Handler
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraBoundsOptions
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.MapView
import com.mapbox.maps.ScreenCoordinate
import animation2.MapAnimationOptions
import com.mapbox.maps.plugin.animation.flyTo
import app.map.AnnotationConfig
import com.mapbox.maps.plugin.annotation.annotations
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.createPointAnnotationManager
import com.mapbox.maps.plugin.attribution.attribution
import com.mapbox.maps.plugin.compass.compass
import com.mapbox.maps.plugin.gestures.gestures
import com.mapbox.maps.plugin.scalebar.scalebar
import com.mapbox.turf.TurfMeasurement
import com.obtarix.routemap.R
import com.obtarix.routemap.model.route.RoutePoint
import com.obtarix.routemap.ui.main.MainActivity
import java.util.ArrayList
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sqrt
import kotlinx.coroutines.launch

class RouteEditGestureHandler(
    val mapView: MapView,
    val activity: MainActivity
) : GestureDetector.SimpleOnGestureListener() {

    val context: Context = mapView.context
    /**
     * Pixels per dp. For example, at density 2 `markerSize` is 90 px and `hitRadius` is 30 px.
     */
    val density = context.resources.displayMetrics.density
    /**
     * Stored with the points by `saveRoute`.
     */
    var lineColor = "#FF1F00"

    val polylineSourceId = "route-polyline"

    /**
     * Used only by the segment-to-index mapping in `onScroll`.
     */
    val sampleLimit = 200

    /**
     * Kept in route order: `insertRoutePoint` puts an origin at index 0 and a destination at the
     * end, and `hasOrigin` and `hasDestination` only inspect the two ends.
     */
    val points = ArrayList<PointMarker>()
    /**
     * `onScroll` searches its coordinates for the drag start, and the zoom methods frame it.
     * `clearRoute` empties it.
     */
    var routeLine: LineString = LineString.fromLngLats(emptyList())

    /**
     * Its done callback gets the shared selected-point holder. `onScroll` cancels its animation
     * and hides it as soon as a selected point is moved.
     */
    val countdownView = CircleProgressView(context)

    /**
     * Once set by `onScroll`, each later scroll event returns at the first check. The only reset
     * in this code follows a successful insert in `onScroll`.
     */
    var isDragging = false

    /**
     * The three bitmaps are loaded once, at construction. `createMarkerBitmap` draws them onto
     * copies and never changes them.
     */
    val stopMarker = loadBitmap(context, "3d/marker/Stop.png")
    val destinationMarker = loadBitmap(context, "3d/marker/Destination.png")
    val pointMarker = loadBitmap(context, "point.png")

    /**
     * Picks the base image: the destination image first, then the stop image for points without a
     * model, else the model's own image. Points with an annotation get a composited copy.
     */
    fun createMarkerBitmap(point: RoutePoint): Bitmap {
        val baseBitmap = when {
            point.isDestination -> destinationMarker
            point.model == null -> stopMarker
            else -> loadBitmap(context, point.model!!.markerImage)
        }

        return if (point.annotation != null) {
            baseBitmap.let {
                // Drawing goes onto a fresh ARGB copy of the same size, so the shared base bitmap
                // stays untouched. Anything drawn past its edges is clipped.
                val bitmap = Bitmap.createBitmap(baseBitmap.width, baseBitmap.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                canvas.drawBitmap(baseBitmap, 0f, 0f, null)
                val x = 40f
                val y = 0f
                // The overlay is unscaled, with its left edge 40 px in and its top edge aligned
                // with the base.
                canvas.drawBitmap(pointMarker, x, y, null)
                bitmap
            }
        } else {
            baseBitmap
        }
    }

    /**
     * Set by `registerPoint` and cleared only by `clearRoute`. While it is set, `onScroll` neither
     * moves nor inserts points.
     */
    var isLocked = false

    val markerSize = (45 * density).roundToInt()
    /**
     * Kept as an unrounded float and compared with screen distances in pixels. At density 3 it is
     * 45 px.
     */
    val hitRadius = (15 * density)

    /**
     * -1 means no point is selected. `onScroll` moves a point only when the index lies in `0 until
     * points.size`.
     */
    var selectedIndex = -1

    var isInteractive = true

    val pointAnnotationStore = AnnotationConfig()

    val addPointAnnotationManager: PointAnnotationManager

    val layoutParams: FrameLayout.LayoutParams

    init {
        // Limits the camera to zoom 22 at most.
        mapView.mapboxMap.let { map ->
            map.setBounds(
                CameraBoundsOptions.Builder()
                    .maxZoom(22.0)
                    .build()
            )
        }

        // Load initial style
        mapView.mapboxMap.loadStyle(
            "mapbox://styles/mapbox/streets-v12",
            MapStyleLoader(this, 1)
        )

        // Instantiate GestureDetector
        val detector = GestureDetector(context, this)

        // Set touch listener once
        mapView.setOnTouchListener(RouteTouchListener(this, detector))

        // The manager must exist before the drag and interaction listeners below can be added to
        // it.
        addPointAnnotationManager = mapView.annotations.createPointAnnotationManager(pointAnnotationStore)

        mapView.scalebar.enabled = false
        mapView.compass.enabled = false
        mapView.attribution.enabled = false
        // Double-tap zoom is off, so a double tap handled by `onDoubleTap` does not also zoom the
        // map.
        mapView.gestures.doubleTapToZoomInEnabled = false

        // The countdown view is a square twice the marker size on each side.
        layoutParams = FrameLayout.LayoutParams (markerSize*2, markerSize*2)
        countdownView.layoutParams = layoutParams
        countdownView.setTime(500)
        mapView.addView(countdownView)

        // Shared between the callbacks below.
        val selectedPoint = Ref.ObjectRef<PointMarker?>()
        // Ref holders let the callbacks created here share mutable values. `DispatchRunnable` and
        // `RouteRefPairB` receive the same `selectedPoint` holder, so a value one stores is seen
        // by the other.
        val pointToInsertBeforeIndex = Ref.IntRef()

        countdownView.setOnDoneCallBack(
            DispatchRunnable(16, this, selectedPoint)
        )

        val routeRefPairA = RouteRefPairA(this, pointToInsertBeforeIndex)
        addPointAnnotationManager.dragListeners.add(routeRefPairA)

        val routeRefPairB = RouteRefPairB(this, selectedPoint)
        addPointAnnotationManager.interactionListeners.add(routeRefPairB)


    }

    /**
     * Creates the `RoutePoint`, inserts its marker, records an `AddPointAction`, then updates the
     * toolbar, the saved-location display and the tutorial.
     */
    fun addWaypoint(point: Point, indexToUpdate:Int){


        // True when a route exists whose last point is not a destination. For example, the second
        // tap after an origin yields a point flagged `isRealRoute`, which `insertRoutePoint`
        // neither redraws nor flies the camera to.
        val isNewRoute = points.isNotEmpty() && !points.last().routePoint.isDestination
        // The id is the decimal text of a random double.
        val uuid = Math.random().toString()
        val routePoint = RoutePoint(
            point = point,
            id = uuid,
            isRealRoute = isNewRoute,
            isOrigin = indexToUpdate == 0
        )
        // Passing `indexToUpdate == 0` as `source` means only a point added at the front can move
        // the camera in `insertRoutePoint`.
        insertRoutePoint(routePoint, indexToUpdate, indexToUpdate == 0)

        if (isNewRoute) {
            // A newly started route is framed with 200 px padding instead of the camera flying to
            // the single point.
            zoomToRouteWithPadding()
        }


        // Record the "Add Point" action in the global history.
        val action = AddPointAction(activity.mapManager, routePoint)
        activity.routeHistory.addAction(action, false)
        activity.binding.redoButton.apply {
            visibility = View.VISIBLE
            alpha = 1f
            isEnabled = true
        }
        activity.binding.iconMiddle.apply {
            visibility = View.VISIBLE
            alpha = 0.4f
            isEnabled = false
        }
        // Only end points are passed to the saved-location display.
        if(routePoint.isOrigin||routePoint.isDestination)
            activity.showSavedLocation(routePoint, true)
        // Once both ends exist, the end icon is shown and the zoom panel gets the map background.
        if(activity.mapManager.isRouteComplete())
        {
            activity.binding.iconEnd.visibility = View.VISIBLE
            activity.binding.zoomLayout.setBackgroundResource(R.drawable.map_bg)
        }

        // Advance the tutorial while the drag step has not been completed.
        if(!AppPrefs.isDragTutorial() ) {
            activity.tutorials.firstStep.hide()
            activity.tutorials.secondStep.show()
            // Continue the tutorial after a short delay.
            Handler(activity.mainLooper).postDelayed(MainDelayedTask(activity, 2), 500L)
        }



    }

    /**
     * The redraw runs in a listener once `getStyle` hands back the style, so it may finish after
     * this method returns.
     */
    fun refreshAnnotations(redrawLine: Boolean) {
        mapView.mapboxMap.getStyle(RouteStyleLoadedListener(this, redrawLine))
    }


    /** A touch on a marker is reported to the annotation listeners, as the map SDK does. */
    override fun onDown(e: MotionEvent): Boolean {
        // Only `RouteRefPairB` listeners are told. The method always returns false.
        val marker = findPointAt(e.x, e.y) ?: return false
        addPointAnnotationManager.interactionListeners.filterIsInstance<RouteRefPairB>().forEach { it.onAnnotationSelected(marker) }
        return false
    }

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {

        // A locked route, or a drag already in progress, ends the gesture here.
        if(isLocked || isDragging)
            return false

        // This is the current finger position, not the drag start. It becomes both the moved
        // point's new location and the location of any inserted waypoint.
        val tapPoint = mapView.mapboxMap.coordinateForPixel(
            ScreenCoordinate(e2.x.toDouble(), e2.y.toDouble())
        )

        // Dragging a selected marker moves it on every scroll event, and each event redraws and
        // reschedules the save.
        if(selectedIndex > -1 && selectedIndex < points.size)
        {
            val pitem = points[selectedIndex]
            // Moving the point is no long-press: the model picker does not open.
            countdownView.animationJob?.cancel()
            countdownView.visibility = View.GONE
            pitem.routePoint.point = tapPoint
            points[selectedIndex].refresh()
            refreshAnnotations(true)
            scheduleRouteUpdate()
            return true;
        }


        // This is set before the checks below. If any of them returns false, the flag stays set
        // and later scroll events stop at the first check.
        isDragging = true




        var indexToInsert: Int? = null
        if (e1 == null)
            return false
        val x = e1.x
        val y = e1.y
        // A drag that starts on a marker is never an insert.
        val rad = findPointAt(x, y)
        if(rad !== null)
            return false

        // Insertion needs a drawn line, so at least two points.
        if(points.size >= 2) {
            val tapScreen = ScreenCoordinate(x.toDouble(), y.toDouble())
            val tapMapCoord = mapView.mapboxMap.coordinateForPixel(tapScreen)




            val lineCoords = routeLine.coordinates()
            var closestPoint = Point.fromLngLat(0.0, 0.0)
            var minDistance = Double.MAX_VALUE
            var segmentIndex = -1
            for (i in 0 until lineCoords.size - 1) {
                val p1 = lineCoords[i]
                val p2 = lineCoords[i + 1]

                val dx = p2.longitude() - p1.longitude()
                val dy = p2.latitude() - p1.latitude()
                val l2 = dx * dx + dy * dy

                // Projects the drag start onto each segment in plain degree space. With p1 (0,0),
                // p2 (2,0) and a tap at (1,1): dx 2, dy 0, l2 4, t (1·2+1·0)/4 = 0.5, so the point
                // is (1,0). A zero-length segment uses p1.
                val currentPoint = if (l2 == 0.0) {
                    p1
                } else {
                    val t = ((tapMapCoord.longitude() - p1.longitude()) * dx +
                            (tapMapCoord.latitude() - p1.latitude()) * dy) / l2
                    // The clamp keeps the projected point on the segment, at an end when the tap
                    // lies beyond it.
                    val clampedT = t.coerceIn(0.0, 1.0)
                    Point.fromLngLat(p1.longitude() + clampedT * dx, p1.latitude() + clampedT * dy)
                }

                // Skip projected points with out-of-range coordinates before measuring distance.
                val isInvalid = currentPoint.latitude() > 90.0 ||
                        currentPoint.latitude() < -90.0 ||
                        currentPoint.longitude() > 180.0 ||
                        currentPoint.longitude() < -180.0

                if (isInvalid) {
                    continue
                }

                // Candidates are ranked by Turf's ground distance, while the projection itself was
                // planar.
                val distance = TurfMeasurement.distance(currentPoint, tapMapCoord, "centimeters")

                if (distance < minDistance) {
                    minDistance = distance
                    closestPoint = currentPoint
                    segmentIndex = i
                }
            }

            val closestPointScreen = mapView.mapboxMap.pixelForCoordinate(closestPoint)
            val screenDx = closestPointScreen.x.toFloat() - x
            val screenDy = closestPointScreen.y.toFloat() - y
            val pixelDistance = sqrt(screenDx.pow(2) + screenDy.pow(2))

            // The hit test uses screen pixels, so the same drag reaches the line from farther
            // away, in degrees, when the map is zoomed out.
            if (!(pixelDistance > hitRadius)) {
                // Maps a line segment index to a point index. With 5 points, interval is 1 and
                // sampledInterval is 200, so segment 350 gives 350/200+1 = 2. With 25 points,
                // interval is 2 and sampledInterval is 100, so segment 350 gives 4. The `minOf`
                // cap keeps the index below the last point. If every segment was skipped,
                // segmentIndex stays -1, which truncates to 0 and gives index 1.
                val interval = max(1, points.size / 10)
                val sampledInterval = max(1, sampleLimit / interval)
                indexToInsert = minOf(
                    segmentIndex / sampledInterval + 1,
                    points.size - 1
                )
            }

            if (indexToInsert != null) {
                // If a point was found, set the selected index to that of the found point
                selectedIndex = indexToInsert
                val p = points.getOrNull(selectedIndex)
                // A point flagged `isRealRoute` already at that index blocks the insert.
                if(p?.routePoint?.isRealRoute == true)
                    return false
                // The new marker lands at `selectedIndex` and `isDragging` is cleared, so the rest
                // of the same drag moves the point just added.
                addWaypoint(tapPoint, selectedIndex)
                isDragging = false
                return true

            }
        }




        return false
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        val x = e.x
        val y = e.y
        val rad = findPointAt(x, y)
        val routePoint = rad?.routePoint
        // Origin and destination cannot be removed by double tap, and a tap away from every marker
        // does nothing.
        if(routePoint== null||routePoint?.isOrigin == true || routePoint?.isDestination == true)
            return false

        activity.apply {
            // Removal goes through the history action. An `IllegalArgumentException` from it is
            // swallowed, and the button updates below still run.
            try {
                val action = RemovePointAction(mapManager, routePoint)
                routeHistory.addAction(action, true)
            } catch (_: IllegalArgumentException) {

            }
            binding.redoButton.apply {
                alpha = 1f
                isEnabled = true
            }
            binding.iconMiddle.apply {
                alpha = 0.4f
                isEnabled = false
            }
            if (routePoint.isOrigin) {
                binding.labelSecondary.text = resources.getString(R.string.add_point)
                binding.labelSecondary.alpha = 0.3f
            } else if (routePoint.isDestination) {
                binding.labelPrimary.text = resources.getString(R.string.add_record)
                binding.labelPrimary.alpha = 0.3f

            }
            if (mapManager.isRouteComplete()) {
                binding.zoomLayout.setBackgroundResource(R.drawable.map_bg)
            }

            // Finish the tutorial and log its completion.
            if(!AppPrefs.isTapPattern()) {
                tutorials.thirdStep.hide()
                TikTokBusinessSdk.trackTTEvent(TTBaseEvent.newBuilder("CompleteTutorial").build())

                AppEventsLogger.newLogger(activity).logEvent("fb_mobile_tutorial_completion", Bundle().apply {
                    putString("fb_description", "completed_tutorial")
                })

                Handler(mainLooper).postDelayed(MainDelayedTask(this, 1), 500L)
            }
        }

        // Returns true for every handled marker, even when the action threw.
        return true
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        // Taps only add points while there are fewer than two. Later points come from drags on the
        // line.
        if(points.size > 1)
            return false

        val tapPoint = mapView.mapboxMap.coordinateForPixel(
            ScreenCoordinate(e.x.toDouble(), e.y.toDouble())
        )




        val last = points.lastOrNull()
        val isRoundTrip = last!= null && last.routePoint.isDestination

        // A tap before any destination exists appends. When the last point is a destination, the
        // tap inserts before it.
        val indexToAddWaypoint = if(isRoundTrip) points.lastIndex  else points.size

        // On an empty route, the index is 0: the point becomes the origin and the camera flies to
        // it at zoom 5.
        addWaypoint(tapPoint, indexToAddWaypoint)
        return true
    }

    fun hasOrigin(): Boolean{
        val first = points.firstOrNull()
        return first?.routePoint?.isOrigin == true
    }
    fun hasDestination(): Boolean{
        val last = points.lastOrNull()
        return last?.routePoint?.isDestination == true
    }

    fun isRouteComplete(): Boolean = hasOrigin() && hasDestination()

    /**
     * Finds the marker closest to the given screen position, if it lies within the hit radius.
     */
    fun findPointAt(x: Float, y: Float): PointMarker? {

        val tapScreen = ScreenCoordinate(x.toDouble(), y.toDouble())
        val tapMapCoord = mapView.mapboxMap.coordinateForPixel(tapScreen)
        val closest = points.takeIf { it.isNotEmpty() }?.let { lst ->
            var best = lst.first()
            var minDist = TurfMeasurement.distance(best.routePoint.point, tapMapCoord, "centimeters")
            lst.asSequence().drop(1).forEach { rem ->
                val d = TurfMeasurement.distance(rem.routePoint.point, tapMapCoord, "centimeters")
                if (minDist > d) {
                    minDist = d
                    best = rem
                }
            }
            best
        }
        if (closest != null) {
            val closestScreen    = mapView.mapboxMap.pixelForCoordinate(closest.routePoint.point)
            val dx                 = closestScreen.x.toFloat() - x
            val dy                 = closestScreen.y.toFloat() - y
            val distPx               = sqrt(dx.pow(2) + dy.pow(2))

            return if (!(distPx > hitRadius)) closest else null
        }else{
            return null;
        }
    }

    /**
     * Returns a new list that holds the same `RoutePoint` objects.
     */
    fun getRoutePoints(): ArrayList<RoutePoint>
    {
        return points.mapTo(ArrayList(points.size)) { it.routePoint }
    }

    /**
     * Frames the whole line with no padding. The camera result goes to `CameraMoveHandler` in mode
     * 1.
     */
    fun zoomToRouteBounds() {
        mapView.mapboxMap.cameraForCoordinates(
            routeLine.coordinates(),
            CameraOptions.Builder().build(),
            EdgeInsets(0.0, 0.0, 0.0, 0.0),
            null,
            null, CameraMoveHandler(this, 1))
    }

    /**
     * Same framing, with 200 px on every side and mode 0.
     */
    fun zoomToRouteWithPadding() {
        mapView.mapboxMap.cameraForCoordinates(
            routeLine.coordinates(),
            CameraOptions.Builder().build(),
            EdgeInsets(200.0, 200.0, 200.0, 200.0),
            null,
            null, CameraMoveHandler(this, 0))
    }

    /**
     * Needs at least two points, or `points[1]` throws.
     */
    fun flyToSecondPoint() {
        val cameraOptions = CameraOptions.Builder()
            .center(points[1].routePoint.point)
            .zoom(9.5)
            .build()

        mapView.mapboxMap.flyTo(cameraOptions, MapAnimationOptions(null, 1000L, null))
    }

    /**
     * With `fly`, the zoom is set to 5. Otherwise only the center changes and the current zoom is
     * kept.
     */
    fun moveCameraTo(point: Point, fly:Boolean){


        CameraOptions.Builder().center(point).apply{
            if (fly)
                zoom(5.0)
        }.build().let {
            mapView.mapboxMap.flyTo(it)
        }
    }

    /**
     * Uses the given index, or else the first point whose `RoutePoint` is equal. Returns the
     * removed index, or -1.
     */
    fun removePoint(routePoint: RoutePoint, pointIndex: Int?): Int {
        val indexToRemove = pointIndex ?: points.indexOfFirst { it.routePoint == routePoint }

        if (indexToRemove != -1 && indexToRemove < points.size) {
            val point = points[indexToRemove]
            point.annotation?.run {
                addPointAnnotationManager.delete(this)
            }
            points.removeAt(indexToRemove)

            // Removing a real-route point neither redraws nor reschedules the save.
            if(!routePoint.isRealRoute)
            {

                refreshAnnotations(true);
                scheduleRouteUpdate()
            }
            return indexToRemove
        }
        return -1
    }

    /**
     * Builds the marker first and then places it: an origin goes to 0, a destination to the end,
     * and other points to the given index. Without an index, they go before an existing
     * destination or at the end.
     */
    fun insertRoutePoint(
            routePoint: RoutePoint,
            indexToUpdate:Int? = null,
            source:Boolean = true
    ): Int {

            val marker = PointMarker(addPointAnnotationManager)
            marker.routePoint = routePoint
            // Offset of a quarter of the density.
            marker.offset         = density / 4.0
            val bitmap = createMarkerBitmap(routePoint)
            marker.bitmap  = bitmap
            marker.refresh()

        var targetIndex = when{
            routePoint.isOrigin -> 0
            routePoint.isDestination -> points.size
            else -> indexToUpdate ?: if(hasDestination())
                points.size-1
                else
                    points.size
        }

        // Out-of-range indexes are clamped to `0..points.size` instead of throwing.
        if(targetIndex > points.size)
            targetIndex = points.size

        if(targetIndex < 0)
            targetIndex = 0
        points.add(targetIndex, marker)
        if(!routePoint.isRealRoute || routePoint.isDestination)
        {
            refreshAnnotations(true)
        }
        // With `source` set, the camera flies in only for the first point (zoom 5) and otherwise
        // just recenters.
        if (source && !routePoint.isRealRoute)
            moveCameraTo(routePoint.point, points.size == 1)
        return targetIndex
    }

    /**
     * Swaps in the new `RoutePoint` and rebuilds its bitmap. Returns -1 when no equal point is
     * found.
     */
    fun updatePoint(routePoint: RoutePoint, indexToUpdate:Int?): Int {
        val index = indexToUpdate ?: points.indexOfFirst { it.routePoint == routePoint }

        if (index == -1) return -1
        val point = points[index]

        point.routePoint  = routePoint

        point.bitmap  = createMarkerBitmap(routePoint)
        points[index].refresh()
        refreshAnnotations(true)
        scheduleRouteUpdate()
        return index
    }

    /**
     * Unlocks, deletes every annotation and empties the line. The redraw leaves the line layer
     * alone, and no save is scheduled.
     */
    fun clearRoute() {
        isLocked = false
        points.clear()
        addPointAnnotationManager.deleteAll()
        routeLine = LineString.fromLngLats(emptyList())
        refreshAnnotations(false)
    }

    fun scheduleRouteUpdate() {
            // `saveRoute` is initialized after the `init` block, so this must not be reached
            // during construction.
            val callback = saveRoute
            // Keyed by the single `saveRoute` instance, so each call cancels the job left by the
            // previous call. This leaves at most one pending run from here.
            JobRegistry.jobs[callback]?.cancel()
            JobRegistry.jobs[callback] = JobRegistry.scope.launch { delayedCallbackCoroutine(callback) }
    }

    /** Saves the route as it is now; one instance, so [scheduleRouteUpdate] can find its pending run. */
    val saveRoute: () -> Unit = {
        if (hasChanges()) AppPrefs.setSavedRoute(SavedLocation(getRoutePoints(), lineColor))
    }

    /** True while the route has points; an empty route is never saved over the stored one. */
    fun hasChanges(): Boolean = points.isNotEmpty()

    /**
     * Each waypoint of an imported route comes through here while its actions are built: such a
     * route is locked against dragging until it is cleared.
     */
    fun registerPoint(routePoint: RoutePoint) {
        // The argument is not read. Only the lock flag changes.
        isLocked = true
    }

    fun highlightPoint(selectedPoint: RoutePoint) {
        // Finds the matching point by equality. -1 falls through `getOrNull`, which ignores it.
        var rh = selectedPoint.let { it ->
            points.indexOfFirst { selectedPoint == it.routePoint }
        }
        points.getOrNull(rh)?.run {
            annotation?.run {
                // Marks only this annotation. Earlier selections are not cleared here.
                isSelected = true
            }
        }
    }

}
