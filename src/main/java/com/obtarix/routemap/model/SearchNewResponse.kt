/*
 * Gson response wrapper holding an optional list of NewDataItem entries and a status string, both
 * null by default.
 */
package com.obtarix.routemap.model

import com.google.gson.annotations.SerializedName

data class SearchNewResponse(
    @SerializedName("data")
    val data: List<NewDataItem>? = null,
    @SerializedName("status")
    val status: String? = null
)
