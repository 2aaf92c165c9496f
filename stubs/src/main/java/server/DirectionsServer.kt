// Replaces the GraphHopper routing API (POST /api/1/route), which this machine cannot reach: answers with a path computed between the requested points.
package server

import app.network.ApiConfig
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

/**
 * A local directions server in GraphHopper's format: the request's points (`[lng, lat]` pairs)
 * are joined by straight lines, each cut into steps of about [STEP_METERS], and the joined
 * line comes back as the one path (`points_encoded` false, so as plain coordinates).
 */
object DirectionsServer {

    /** Roughly one step per kilometre, so a path shows its shape without growing too long. */
    private const val STEP_METERS = 1000.0
    private const val MAX_STEPS = 200
    private const val EARTH_RADIUS = 6_371_000.0

    private var baseUrl: String? = null

    /** Starts the server once and points the app's GraphHopper base URL at it. */
    @JvmStatic
    @Synchronized
    fun start(): String {
        baseUrl?.let { return it }
        val server = startLocalServer("/api/1/route") { exchange -> answer(exchange) }
        val url = "http://localhost:${server.address.port}/"
        System.setProperty("routemap.graphhopper.base_url", url)
        ApiConfig.graphHopperBaseUrl = url
        baseUrl = url
        return url
    }

    private fun answer(exchange: HttpExchange) {
        exchange.use {
            val (code, body) = try {
                val request = Gson().fromJson(it.requestBody.reader().readText(), JsonObject::class.java)
                val points = request.getAsJsonArray("points").map { p ->
                    p.asJsonArray.let { pair -> pair[0].asDouble to pair[1].asDouble }
                }
                // GraphHopper answers 400 when the points cannot make a route.
                if (points.size < 2) 400 to error("Specify at least 2 points")
                else 200 to route(points)
            } catch (e: Exception) {
                400 to error("Cannot read the request: ${e.message}")
            }
            sendJson(it, code, body)
        }
    }

    private fun error(message: String) = Gson().toJson(mapOf("message" to message))

    /** One path through every requested point, with the distance along it in metres. */
    private fun route(points: List<Pair<Double, Double>>): String {
        val line = mutableListOf(listOf(points[0].first, points[0].second))
        var distance = 0.0
        for (i in 0 until points.size - 1) {
            val (lng1, lat1) = points[i]
            val (lng2, lat2) = points[i + 1]
            val length = meters(lat1, lng1, lat2, lng2)
            distance += length
            // Unlike GraphHopper, which follows roads, each leg here is a straight line cut into 2
            // to 200 equal steps.
            val steps = min(MAX_STEPS, max(2, ceil(length / STEP_METERS).toInt()))
            for (s in 1..steps) {
                val f = s.toDouble() / steps
                line.add(listOf(lng1 + (lng2 - lng1) * f, lat1 + (lat2 - lat1) * f))
            }
        }
        // GraphHopper's path also carries time, instructions and a bounding box, and encodes its
        // points unless the request sets points_encoded to false; here only distance and plain
        // points are sent, whatever the request asks.
        val path = mapOf(
            "distance" to distance,
            "points_encoded" to false,
            "points" to mapOf("type" to "LineString", "coordinates" to line),
        )
        return Gson().toJson(mapOf("paths" to listOf(path)))
    }

    /** Great-circle distance (haversine). */
    private fun meters(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLng = Math.toRadians(lng2 - lng1)
        val a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
            Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2)
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a))
    }
}
