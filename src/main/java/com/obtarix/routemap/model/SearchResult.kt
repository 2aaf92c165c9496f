/*
 * Holds one place search hit read by Gson, mapping the JSON key "class" to category and the
 * snake_case keys display_name and display_place to camelCase fields, alongside coordinates.
 */
package com.obtarix.routemap.model

import com.google.gson.annotations.SerializedName

data class SearchResult(
    @SerializedName("class")
    val category: String,
    val type: String,
    @SerializedName("display_name")
    val displayName: String,
    @SerializedName("display_place")
    val displayPlace: String,
    val lat: Double,
    val lon: Double,
)
