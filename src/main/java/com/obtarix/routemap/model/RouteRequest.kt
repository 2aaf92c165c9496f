/*
 * Describes a routing request where only points must be given; profile defaults to car and
 * points_encoded to false.
 */
package com.obtarix.routemap.model

data class RouteRequest(
    val profile : String = "car",
    val points: List<List<Double>>,
    val point_hints: List<String>? = null,
    val snap_preventions: List<String>? = listOf("motorway", "ferry","tunnel"),
    val details: List<String>? = listOf("road_class", "surface"),
    val points_encoded: Boolean = false
)
