/*
 * Gson fills the list from the JSON "data" key; it stays null when the key is absent.
 */
package com.obtarix.routemap.model

import com.google.gson.annotations.SerializedName

data class CountryFlag (

  @SerializedName("data") val data : List<FlagDataItem>? = null

)
