/*
 * Timeouts are checked first, then a 400 HTTP answer means no route; other codes and other network
 * errors all become UNKNOWN.
 */
package com.obtarix.routemap.model

import retrofit2.HttpException
import java.io.InterruptedIOException

/**
 * Sorts a failed GraphHopper directions request into the kinds the route screens handle. The
 * GraphHopper API answers 400 when it cannot connect the points; a timed-out call surfaces as an
 * InterruptedIOException (SocketTimeoutException is one).
 */
fun handleGraphHopperError(e: Exception): RealRouteError = when {
    e is InterruptedIOException -> RealRouteError.TIME_OUT
    e is HttpException && e.code() == 400 -> RealRouteError.NO_ROUTE_FOUND
    else -> RealRouteError.UNKNOWN
}
