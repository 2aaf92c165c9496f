/*
 * Sends one asynchronous route call and folds its three outcomes into two callbacks: an answer
 * with a body goes to onResult, while an HTTP error, an empty body or a transport failure goes to
 * onError.
 */
package com.obtarix.routemap.model

import android.os.Handler
import android.os.Looper
import app.network.DirectionsService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * Asks GraphHopper for the road path through [points] (`[lng, lat]` pairs). Both answers come on
 * the main thread, because the callers draw on the map: [onError] gets the [RealRouteError] of a
 * failed call, [onResult] the [RouteResponse].
 */
fun fetchRemoteRoute(
    service: DirectionsService,
    key: String,
    points: List<List<Double>>,
    onError: (Any?) -> Any?,
    onResult: (Any?) -> Any?,
) {
    val main = Handler(Looper.getMainLooper())
    service.route(key, RouteRequest(points = points)).enqueue(object : Callback<RouteResponse> {
        override fun onResponse(call: Call<RouteResponse>, response: Response<RouteResponse>) {
            // Read before posting, on the callback's thread.
            val body = response.body()
            main.post {
                // A successful call without a body also goes to onError; its wrapped code is 2xx,
                // so it maps to UNKNOWN.
                if (response.isSuccessful && body != null) onResult(body)
                else onError(handleGraphHopperError(HttpException(response)))
            }
        }

        override fun onFailure(call: Call<RouteResponse>, t: Throwable) {
            // A Throwable that is no Exception is wrapped, which maps it to UNKNOWN.
            main.post { onError(handleGraphHopperError(t as? Exception ?: Exception(t))) }
        }
    })
}
