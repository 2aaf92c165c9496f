/*
 * Holds one search result as Gson maps it from JSON by the serialized names. Each field is
 * nullable with a null default, so a key missing from the response stays null.
 */
package com.obtarix.routemap.model

import com.google.gson.annotations.SerializedName

data class SearchResponseV1Item(

	@field:SerializedName("name")
	val name: String? = null,

	@field:SerializedName("country")
	val country: String? = null,

	@field:SerializedName("countryCode")
	val countryCode: String? = null,

	@field:SerializedName("region")
	val region: String? = null,

	@field:SerializedName("regionType")
	val regionType: String? = null,

	@field:SerializedName("timezone")
	val timezone: String? = null,

	@field:SerializedName("lat")
	val lat: Double? = null,

	@field:SerializedName("lng")
	val lng: Double? = null
)
