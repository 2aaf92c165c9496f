package com.obtarix.routemap.model

import com.google.gson.annotations.SerializedName

/**
 * All fields default to null; callers must handle a missing geometry or name.
 */
data class NewDataItem(
    @SerializedName("formatted")
    val formatted: String? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("geometry")
    val geometry: NewGeometry? = null
)
