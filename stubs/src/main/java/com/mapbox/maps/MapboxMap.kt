// Stand-in for Mapbox Maps' MapboxMap (not served): nothing is rendered. It keeps the camera, its
// bounds and the loaded style, and converts between screen pixels and coordinates with the Web
// Mercator projection (512-pixel tiles scaled by the screen density, bearing and pitch ignored), so
// the app's hit tests and camera fitting work on the values it set.
package com.mapbox.maps

import android.os.Handler
import android.os.Looper
import com.mapbox.geojson.Point
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.ln
import kotlin.math.log2
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sinh
import kotlin.math.tan

class MapboxMap internal constructor(private val view: MapView) {

    var cameraState = CameraState(Point.fromLngLat(0.0, 0.0), EdgeInsets(0.0, 0.0, 0.0, 0.0), 0.0, 0.0, 0.0)
        private set

    var cameraBounds: CameraBoundsOptions = CameraBoundsOptions.Builder().build()
        private set

    private var style: Style? = null
    private val styleCallbacks = ArrayList<Style.OnStyleLoaded>()

    fun getStyle(): Style? = style

    /** Runs the callback now when a style is loaded, otherwise once the next style has loaded. */
    fun getStyle(onStyleLoaded: Style.OnStyleLoaded) {
        val loaded = style
        if (loaded != null) onStyleLoaded.onStyleLoaded(loaded) else styleCallbacks.add(onStyleLoaded)
    }

    /** The style counts as loaded on the next main-loop turn, as the real load is asynchronous too. */
    fun loadStyle(style: String, onStyleLoaded: Style.OnStyleLoaded? = null) {
        val newStyle = Style(style)
        this.style = null
        Handler(Looper.getMainLooper()).post {
            this.style = newStyle
            onStyleLoaded?.onStyleLoaded(newStyle)
            val pending = ArrayList(styleCallbacks)
            styleCallbacks.clear()
            pending.forEach { it.onStyleLoaded(newStyle) }
        }
    }

    /**
     * Returns nothing, where the library returns an Expected carrying any error; the current
     * camera is clamped into the new zoom limits at once.
     */
    fun setBounds(options: CameraBoundsOptions) {
        cameraBounds = options
        setCamera(CameraOptions.Builder().build())
    }

    fun setCamera(options: CameraOptions) {
        val zoom = clampZoom(options.zoom ?: cameraState.zoom)
        cameraState = CameraState(
            options.center ?: cameraState.center,
            options.padding ?: cameraState.padding,
            zoom,
            options.bearing ?: cameraState.bearing,
            options.pitch ?: cameraState.pitch,
        )
    }

    /**
     * Centres on the middle of the view and ignores the camera padding, which the library counts
     * when it places the centre.
     */
    fun pixelForCoordinate(coordinate: Point): ScreenCoordinate {
        val scale = worldSize(cameraState.zoom)
        val center = cameraState.center
        val x = (mercatorX(coordinate.longitude()) - mercatorX(center.longitude())) * scale + view.width / 2.0
        val y = (mercatorY(coordinate.latitude()) - mercatorY(center.latitude())) * scale + view.height / 2.0
        return ScreenCoordinate(x, y)
    }

    fun coordinateForPixel(pixel: ScreenCoordinate): Point {
        val scale = worldSize(cameraState.zoom)
        val center = cameraState.center
        val x = mercatorX(center.longitude()) + (pixel.x - view.width / 2.0) / scale
        val y = mercatorY(center.latitude()) + (pixel.y - view.height / 2.0) / scale
        return Point.fromLngLat(x * 360.0 - 180.0, Math.toDegrees(atan(sinh(PI * (1 - 2 * y)))))
    }

    /**
     * Fits the coordinates into the view less the padding and hands the camera to the result;
     * the zoom is capped by maxZoom and the camera bounds. No coordinates hand back the given camera.
     */
    fun cameraForCoordinates(
        coordinates: List<Point>,
        camera: CameraOptions,
        coordinatesPadding: EdgeInsets?,
        maxZoom: Double?,
        offset: ScreenCoordinate?,
        result: (CameraOptions) -> Unit,
    ) {
        if (coordinates.isEmpty()) {
            result(camera)
            return
        }
        val xs = coordinates.map { mercatorX(it.longitude()) }
        val ys = coordinates.map { mercatorY(it.latitude()) }
        val centerX = (xs.min() + xs.max()) / 2
        val centerY = (ys.min() + ys.max()) / 2
        val padding = coordinatesPadding ?: EdgeInsets(0.0, 0.0, 0.0, 0.0)
        val width = view.width - padding.left - padding.right
        val height = view.height - padding.top - padding.bottom
        val tile = TILE_SIZE * view.resources.displayMetrics.density
        val spanX = xs.max() - xs.min()
        val spanY = ys.max() - ys.min()
        var zoom = cameraBounds.maxZoom ?: MAX_ZOOM
        if (width > 0 && height > 0 && (spanX > 0 || spanY > 0)) {
            val fitX = if (spanX > 0) log2(width / (spanX * tile)) else zoom
            val fitY = if (spanY > 0) log2(height / (spanY * tile)) else zoom
            zoom = min(zoom, min(fitX, fitY))
        }
        if (maxZoom != null) zoom = min(zoom, maxZoom)
        // The offset is ignored here; the library moves the resulting centre by it.
        val center = Point.fromLngLat(centerX * 360.0 - 180.0, Math.toDegrees(atan(sinh(PI * (1 - 2 * centerY)))))
        result(
            CameraOptions.Builder()
                .center(center)
                .zoom(clampZoom(zoom))
                .bearing(camera.bearing)
                .pitch(camera.pitch)
                .build()
        )
    }

    /** Nothing is rendered by this stand-in, so a query finds no features. */
    fun queryRenderedFeatures(
        geometry: RenderedQueryGeometry,
        options: RenderedQueryOptions,
        callback: QueryRenderedFeaturesCallback,
    ): com.mapbox.common.Cancelable {
        callback.run(com.mapbox.bindgen.Expected(null, emptyList()))
        return com.mapbox.common.Cancelable { }
    }

    private fun clampZoom(zoom: Double): Double =
        zoom.coerceIn(cameraBounds.minZoom ?: 0.0, cameraBounds.maxZoom ?: MAX_ZOOM)

    private fun worldSize(zoom: Double): Double =
        TILE_SIZE * view.resources.displayMetrics.density * 2.0.pow(zoom)

    private fun mercatorX(longitude: Double): Double = (longitude + 180.0) / 360.0

    private fun mercatorY(latitude: Double): Double {
        val lat = Math.toRadians(latitude.coerceIn(-MAX_LATITUDE, MAX_LATITUDE))
        return (1 - ln(tan(lat) + 1 / cos(lat)) / PI) / 2
    }

    companion object {
        private const val TILE_SIZE = 512.0
        private const val MAX_ZOOM = 22.0
        private const val MAX_LATITUDE = 85.051128779807

        /** The map's loading-error relays; with nothing rendered there is no error to relay. */
        @JvmStatic
        fun q(observer: NativeObserver, error: MapLoadingError) {
        }

        @JvmStatic
        fun u(map: MapboxMap, error: MapLoadingError) {
        }
    }
}
