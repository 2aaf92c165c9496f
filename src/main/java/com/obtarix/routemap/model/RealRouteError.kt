/*
 * Enumerates route failure cases: no route found, time out, unknown.
 */
package com.obtarix.routemap.model

enum class RealRouteError {
    NO_ROUTE_FOUND,
    TIME_OUT,
    UNKNOWN
}
