/*
 * Plays a route as a frame-by-frame camera animation whose frames can be captured for video.
 * computeSegments splits the control points into one point list per leg, and restart launches a
 * main-thread coroutine that frames the whole route and then plays the legs in order. Each leg may
 * first show a photo, then opens with an intro flight (first leg) or a model cross-fade (later
 * legs), then steps through its remaining points. Every frame passes through setCameraFrame, which
 * moves the camera, reports capture progress as currentFrame over totalFrames, and paces playback
 * to frameRate. setDuration must run before playback, because it sets totalFrames and triggers the
 * segment split that restart checks for.
 */
package app.evsafen

import android.graphics.Bitmap
import app.ar.flag.CountryFlagOverlay
import app.ar.flag.FlagController
import app.ar.flag.RouteOverlay
import com.google.ar.sceneform.SceneView
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.MapView
import com.obtarix.routemap.model.route.ModelType
import com.obtarix.routemap.model.route.RoutePoint
import com.obtarix.routemap.ui.video.VideoActivity
import app.support.common.AddressFormatter.Companion.easeInOutCubic as easeInOut
import com.mapbox.turf.TurfConstants
import com.mapbox.turf.TurfMeasurement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.internal.format
import settings.DistanceUnit
import settings.LayerTiming
import app.prefs.Direction
import settings.TuningValue
import spline.splitPath
import threading.runOnMainThread
import kotlin.coroutines.resume
import kotlin.math.ln
import kotlin.math.pow

/**
 * Plays the route animation on the map, one camera frame at a time.
 */
class RouteAnimator(
    val mapView: MapView,
    val backgroundSceneView: SceneView,
    val routePoints: ArrayList<RoutePoint>,
    private val frameRate: Int,
) {
    /**
     * When null, advanceAlong skips the distance text and reset prints an empty label.
     */
    var distanceUnit: DistanceUnit? = null
    /**
     * Holds the one running playback; restart and stop cancel it, and isPlaying reads it.
     */
    private var animationJob: Job? = null
    var videoActivity: VideoActivity? = null

    // when set, frames are produced without waiting for the wall clock
    var playbackBoostActive = false
    /**
     * Counts frames captured since reset; setCameraFrame divides it by totalFrames, which
     * setDuration sets.
     */
    private var currentFrame = 0
    private var totalFrames = 0

    /**
     * Route point positions, used to frame the whole route and as the path that computeSegments
     * splits.
     */
    private val controlPoints = ArrayList<Point>(routePoints.map { it.point })
    /**
     * Keyed by route point index; the key segments.size holds the destination photo, and the map's
     * size sets how much pause time setDuration subtracts.
     */
    val annotationBitmaps = HashMap<Int, Bitmap>()

    // cumulative distance at the end of each leg
    val legDistances = ArrayList<Double>()
    /**
     * Time left for moving once photo pauses are removed; stays at 16000 until setDuration runs.
     */
    private var durationMs = 16000L
    var colorName = "green"
    /**
     * One point list per leg, and playLeg spends one frame on each point.
     */
    private val segments = ArrayList<List<Point>>()
    /** Number of legs the route is played in (one per leg start, VideoActivityTask 3). */
    val legCount: Int get() = segments.size
    var routeOverlays: List<RouteOverlay> = emptyList()
    val flagController = FlagController()
    /**
     * Built with the COUNTRY_FLASH frame count; playLegs sets its isGroundModel and advanceAlong
     * reads refreshLabel from it.
     */
    private val unit = CountryFlagOverlay(mapView, LayerTiming.COUNTRY_FLASH.frames(frameRate))
    var zoomFactor = 1.0f
    /**
     * End time of the last frame, used by setCameraFrame to pace to frameRate.
     */
    private var lastFrameTime = System.currentTimeMillis()

    private suspend fun playLegs() {
        val legCount = segments.size
        for (index in 0 until legCount) {
            // Zoom is log2(8000 / leg speed in km per second × zoomFactor). For example,
            // durationMs 16000 over 4 legs gives 4 s per leg, a 20 km leg gives 5 km/s, and
            // log2(1600) ≈ 10.6; faster legs zoom out, and doubling zoomFactor adds one zoom
            // level.
            val leg = segments[index]
            // zoom from the leg's length and its share of the duration
            val zoom = ln(
                8000.0 / (TurfMeasurement.length(LineString.fromLngLats(leg), TurfConstants.UNIT_KILOMETERS) / (durationMs / segments.size / 1000.0)) * zoomFactor
            ) / ln(2.0)
            // Leg index doubles as route point index; after the photo animation the photo is
            // scaled to 0 so it is hidden while the leg plays.
            val hasAnnotation = routePoints[index].annotation != null
            // A point without a chosen model (no catalog default) plays its leg without a vehicle.
            val model = routePoints[index].model
            if (hasAnnotation) {
                flagController.setPhoto(annotationBitmaps[index], routePoints[index].annotation?.caption)
                animatePhotoFrame(zoom, leg.first())
                flagController.applyScale(0f)
            }
            if (model != null) flagController.loadModel(model.modelFile, model.texture, model.nodeCount)
            val next = leg.getOrNull(1)
            if (next != null) {
                flagController.updateHeading(leg.first(), next, true)
            }
            // A missing model also counts as a ground model.
            unit.isGroundModel = model?.type != ModelType.AIR
            playLeg(zoom, index, leg)
        }
        routeOverlays.lastOrNull()?.addPoint(segments.last().last())
        // The destination photo is stored one key past the last leg index and is shown at the
        // current camera zoom.
        if (routePoints.last().isDestination && routePoints.last().annotation != null) {
            flagController.setPhoto(annotationBitmaps[segments.size], routePoints.last().annotation?.caption)
            animatePhotoFrame(mapView.mapboxMap.cameraState.zoom, segments.last().last())
        }
        flagController.applyScale(0f)
    }

    /**
     * Wraps the callback-based cameraForCoordinates in a suspend call that resumes with the
     * computed camera, padding all four sides equally.
     */
    private suspend fun cameraForRoute(points: List<Point>, padding: Double): CameraOptions =
        suspendCancellableCoroutine { continuation ->
            val mapboxMap = mapView.mapboxMap
            val coordinates = LineString.fromLngLats(points).coordinates()
            mapboxMap.cameraForCoordinates(
                coordinates,
                CameraOptions.Builder().build(),
                EdgeInsets(padding, padding, padding, padding),
                null,
                null,
            ) { continuation.resume(it) }
        }

    /**
     * Each call produces one output frame. With frameRate 30 the budget is 33 ms; if 10 ms have
     * passed since the last frame it waits 23 ms, and if the budget is already used it does not
     * wait. lastFrameTime is updated even in boost mode, so pacing resumes from the latest frame.
     */
    private suspend fun setCameraFrame(point: Point, zoom: Double, pitch: Double = 45.0, bearing: Double = 0.0) {
        val options = CameraOptions.Builder()
            .center(point)
            .zoom(zoom)
            .pitch(pitch)
            .bearing(bearing)
            .padding(EdgeInsets(0.0, 0.0, 0.0, 0.0))
            .build()
        mapView.mapboxMap.setCamera(options)
        videoActivity?.captureFrame((currentFrame++).toFloat() / totalFrames)
        if (!playbackBoostActive) {
            val elapsed = System.currentTimeMillis() - lastFrameTime
            delay((1000 / frameRate - elapsed).coerceAtLeast(0L))
        }
        lastFrameTime = System.currentTimeMillis()
    }

    /**
     * Eases the center and zoom from the current camera to the target, and pitch and bearing
     * toward 0, over the timing's frame count. i starts at 1, so the first frame has already moved
     * and the last frame reaches the eased end value.
     */
    suspend fun flyTo(target: Point, zoom: Double, timing: LayerTiming) {
        val map = mapView.mapboxMap
        val startCenter = map.cameraState.center
        val startZoom = map.cameraState.zoom
        val startPitch = map.cameraState.pitch
        val startBearing = map.cameraState.bearing
        val frames = timing.frames(frameRate)
        for (i in 1..frames) {
            val t = easeInOut(i.toDouble() / frames)
            val point = Point.fromLngLat(
                (target.longitude() - startCenter.longitude()) * t + startCenter.longitude(),
                (target.latitude() - startCenter.latitude()) * t + startCenter.latitude(),
            )
            val bearing = (0.0 - startBearing) * t + startBearing
            setCameraFrame(point!!, (zoom - startZoom) * t + startZoom, (0.0 - startPitch) * t + startPitch, bearing)
        }
    }

    /**
     * The first frames - fadeFrames frames hold the camera on the path start while zoom and pitch
     * ease in, and the remaining frames move along the path as the flag enters. The warp maps the
     * hold phase onto x up to knee - 1, where the cubic has zero slope: with inflexion 0.5, knee ≈
     * 0.78 and the curve peaks near 1.008 before settling toward 1. It returns the path index
     * where playLeg should continue.
     */
    private suspend fun introFlight(targetZoom: Double, legIndex: Int, path: List<Point>): Int {
        val frames = LayerTiming.INTRO.frames(frameRate)
        val startZoom = mapView.mapboxMap.cameraState.zoom
        val startPitch = mapView.mapboxMap.cameraState.pitch
        val fadeFrames = LayerTiming.MODEL_FADE.frames(frameRate)
        val holdFrames = frames - fadeFrames
        val targetPitch = 45.0
        val inflexionAt = holdFrames.toDouble() / frames
        for (frame in 0 until frames) {
            val t = frame.toDouble() / frames
            val inflexion = TuningValue.INTRO_INFLEXION.value<Double>()
            val cubic = inflexion + 1.0
            val knee = 1.0 - inflexion * 2.0 / (cubic * 3.0)
            // piecewise-linear time warp, then an overshooting ease-out curve
            val x = (if (t <= inflexionAt) knee / inflexionAt * t
            else (t - inflexionAt) * (1.0 - knee) / (1.0 - inflexionAt) + knee) - 1.0
            val base = x.pow(3.0) * cubic + 1.0
            val eased = x.pow(2.0) * inflexion + base
            val zoom = (targetZoom - startZoom) * eased + startZoom
            val pitch = (targetPitch - startPitch) * eased + startPitch
            if (frame > holdFrames) {
                val pathIndex = frame - holdFrames
                val point = path.getOrNull(pathIndex) ?: return pathIndex
                flagController.updateFlagAnimation(pathIndex.toFloat() / fadeFrames, Direction.ENTRY, 0)
                advanceAlong(point, pathIndex, legIndex)
                setCameraFrame(point, zoom, pitch)
            } else {
                setCameraFrame(path.first(), zoom, pitch)
            }
        }
        flagController.updateFlagAnimation(1.0f, Direction.ENTRY, 0)
        return fadeFrames
    }

    /**
     * speedRatio is the integer quotient of the first and last entries of flagController.indices,
     * at least 1 (6 and 2 give 3; 2 and 6 give 1). This stretches the fade, and the entering flag
     * finishes at 1/speedRatio of it while the exiting flag spans the whole fade. It returns the
     * number of path points used.
     */
    private suspend fun crossFade(targetZoom: Double, legIndex: Int, path: List<Point>): Int {
        val counts = flagController.indices
        val first: Int = counts.first()
        val last: Int = counts.last()
        val speedRatio = (first / last.coerceAtLeast(1)).coerceAtLeast(1)
        val startZoom = mapView.mapboxMap.cameraState.zoom
        val frames = LayerTiming.MODEL_FADE.frames(frameRate) * speedRatio
        for (i in 0 until frames) {
            val t = easeInOut(i.toDouble() / frames).toFloat()
            val point = path.getOrNull(i) ?: return i
            flagController.updateFlagAnimation((speedRatio * t).coerceAtMost(1.0f), Direction.ENTRY, 0)
            flagController.updateFlagAnimation(t, Direction.EXIT, 1)
            val next = path.getOrNull(i + 1)
            if (next != null) {
                flagController.updateHeading(point, next, false)
            }
            advanceAlong(point, i, legIndex)
            setCameraFrame(point, (targetZoom - startZoom) * t + startZoom)
        }
        return frames
    }

    /**
     * Holds the camera on the point for 2 × FRAME_FADE + FRAME_PAUSE frames. The scale moves from
     * startScale toward 1 - pauseScale, then from pauseScale toward 1, then from 1 down toward
     * 1/fadeFrames; callers apply 0 afterward to hide it.
     */
    private suspend fun animatePhotoFrame(zoom: Double, point: Point) {
        val fadeFrames = LayerTiming.FRAME_FADE.frames(frameRate)
        val pauseFrames = LayerTiming.FRAME_PAUSE.frames(frameRate)
        val startScale = TuningValue.PHOTO_FRAME_START_SCALE.value<Float>()
        val pauseScale = TuningValue.PHOTO_FRAME_PAUSE_SCALE.value<Float>()
        for (i in 0 until fadeFrames) {
            flagController.applyScale((1 - startScale - pauseScale) * i / fadeFrames + startScale)
            setCameraFrame(point, zoom)
        }
        for (i in 0 until pauseFrames) {
            flagController.applyScale((1 - pauseScale) * i / pauseFrames + pauseScale)
            setCameraFrame(point, zoom)
        }
        for (i in 0 until fadeFrames) {
            flagController.applyScale(1.0f - i.toFloat() / fadeFrames)
            setCameraFrame(point, zoom)
        }
    }

    /**
     * Does nothing until segments exist; otherwise clears overlays, hides the photo, zeroes the
     * frame counter and resets the texts.
     */
    fun reset() {
        if (hasProgrammingError()) return
        routeOverlays.forEach { it.clear() }
        flagController.applyScale(0f)
        unit.reset()
        currentFrame = 0
        val text = format("%.1f%s ", 0.0f, distanceUnit?.label ?: "")
        flagController.setDistanceText(text)
        flagController.setFlagText("")
    }

    /**
     * True while computeSegments has not yet produced a non-empty first leg, or when there are no
     * route points.
     */
    private fun hasProgrammingError(): Boolean {
        return segments.isEmpty() || segments.first().isEmpty() ||
            routePoints.isEmpty()
    }

    fun setOverlayVisible(visible: Boolean) {
        flagController.isLabelMode = visible
        flagController.setFlagText(null)
        unit.animating = visible
    }

    /**
     * this.durationMs excludes photo pauses, but totalFrames uses the full parameter because
     * captured frames include those pauses: 20000 ms at 30 fps gives 600 frames. The split is
     * posted to the main thread, and a running playback is restarted.
     */
    fun setDuration(durationMs: Int) {
        this.durationMs = (durationMs - LayerTiming.totalPauseMillis(annotationBitmaps.size)).toLong()
        totalFrames = durationMs * frameRate / 1000
        runOnMainThread(mapView.context) { computeSegments() }

        if (animationJob?.isActive == true) {
            restart(true)
        }
    }

    /** Whether a run is still drawing frames. */
    val isPlaying: Boolean get() = animationJob?.isActive == true

    /** Stops the running animation where it is (pause); restart() plays it again. */
    fun stop() {
        animationJob?.cancel()
    }

    /**
     * Always replays from the first leg; resetProgress only decides whether the camera first
     * frames the whole route with 100 px padding.
     */
    fun restart(resetProgress: Boolean) {
        animationJob?.cancel()

        reset()

        if (hasProgrammingError()) return

        animationJob = CoroutineScope(Dispatchers.Main).launch {
            if (resetProgress) {
                mapView.mapboxMap.setCamera(cameraForRoute(controlPoints, 100.0))
            }
            playLegs()
        }
    }

    /**
     * Legs under two points produce no frames. The RUNNING animation time is index × 30 /
     * frameRate, so at 60 fps point 60 gives 30, matching point 30 at 30 fps.
     */
    private suspend fun playLeg(zoom: Double, legIndex: Int, path: List<Point>) {
        if (path.size < 2) return
        val startIndex = if (legIndex <= 0) {
            introFlight(zoom, legIndex, path)
        } else {
            crossFade(zoom, legIndex, path)
        }
        path.forEachIndexed { index, point ->
            if (index >= startIndex) {
                flagController.updateFlagAnimation(index * 30.0f / frameRate, Direction.RUNNING, 0)
                advanceAlong(point, index, legIndex)
                val next = path.getOrNull(index + 1)
                if (next != null) {
                    flagController.updateHeading(point, next, false)
                }
                setCameraFrame(point, zoom)
            }
        }
    }

    /**
     * durationMs / 1000 is whole-second Long division, so 16500 ms at 30 fps gives 480 frames, and
     * with 4 route points each share is 120, which is passed to splitPath. This needs at least one
     * route point.
     */
    fun computeSegments() {
        val nbFrames = durationMs / 1000 * frameRate
        val segmentFrames = (nbFrames / routePoints.size).toInt()
        val breakPoints = routePoints.map { it.point }
            // The last leg runs on to the route's end, which is no leg start of its own.
            .let { if (controlPoints.isNotEmpty() && it.lastOrNull() != controlPoints.last()) it + controlPoints.last() else it }
        val legs = splitPath(controlPoints, breakPoints, segmentFrames)
        segments.clear()
        segments.addAll(legs)
    }

    /**
     * The distance is interpolated between the previous leg's cumulative end (0 for the first leg)
     * and this leg's end. For example, with legDistances [10, 25], point 40 of a 100-point second
     * leg shows 10 + 15 × 0.4 = 16.0 before the unit factor is applied.
     */
    private suspend fun advanceAlong(point: Point, pointIndex: Int, legIndex: Int) {
        routeOverlays.getOrNull(legIndex)?.addPoint(point)
        flagController.setFlagText(unit.refreshLabel())
        if (distanceUnit != null) {
            val legSize = segments[legIndex].size.toFloat()
            val progress = pointIndex / legSize.coerceAtLeast(1.0f)
            val start = legDistances.getOrNull(legIndex - 1) ?: 0.0
            val end = legDistances.getOrNull(legIndex) ?: 0.0
            val distance = (end - start) * progress + start
            val text = format("%.1f %s", distance * (distanceUnit?.factor ?: 0.0f), distanceUnit?.label ?: "")
            flagController.setDistanceText(text)
        }
    }
}
