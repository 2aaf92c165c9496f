package com.obtarix.routemap.model

import com.google.gson.annotations.SerializedName

/**
 * Coordinates are nullable strings, so they must be parsed and null-checked before numeric use.
 */
data class NewGeometry(
    @SerializedName("lng")
    val lng: String? = null,

    @SerializedName("lat")
    val lat: String? = null
)
