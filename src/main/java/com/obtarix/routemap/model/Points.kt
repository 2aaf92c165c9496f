/*
 * Carries a geometry type label with coordinates as lists of doubles.
 */
package com.obtarix.routemap.model

data class Points(
    val type: String,
    val coordinates: List<List<Double>>
)
