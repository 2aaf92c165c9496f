/*
 * Gson maps JSON keys language_code and language onto nullable fields defaulting null.
 */
package com.obtarix.routemap.model

import com.google.gson.annotations.SerializedName

data class RegionModelItem(
    @SerializedName("language_code")
    val languageCode: String? = null,
    @SerializedName("language")
    val language: String? = null
)
