/*
 * Holds a nullable list of paths, each with optional point geometry.
 */
package com.obtarix.routemap.model

data class RouteResponse(
    val paths: List<Path>?
)
